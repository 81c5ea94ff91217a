/* Stand-in for the cocos2d-android engine, which no registry serves: runs an action again each time it ends. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction other;

	private CCRepeatForever(CCFiniteTimeAction other) {
		this.other = other;
	}

	public static CCRepeatForever action(CCFiniteTimeAction other) {
		return new CCRepeatForever(other);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		if (other.isDone()) {
			float over = other.elapsed - other.duration;
			other.stop();
			other.start(target);
			if (over > 0 && other.duration > 0)
				other.step(over);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
