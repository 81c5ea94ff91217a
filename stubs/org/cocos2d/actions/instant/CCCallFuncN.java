/* Stand-in for the cocos2d-android engine, which no registry serves: calls a method of a target by name with the node that runs it. */
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
	private CCCallFuncN(Object callTarget, String selector) {
		super(callTarget, selector);
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	public void update(float t) {
		invoke(callTarget, selector, Object.class, target);
	}
}
