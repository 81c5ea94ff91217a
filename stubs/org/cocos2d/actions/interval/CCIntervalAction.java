/* Stand-in for the cocos2d-android engine, which no registry serves: an action that takes time. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected CCIntervalAction(float duration) {
		super(duration);
	}
}
