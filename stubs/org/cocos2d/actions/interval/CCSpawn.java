/* Stand-in for the cocos2d-android engine, which no registry serves: runs actions together. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Unlike the engine's spawn, which stops its actions when it is stopped, this stub adds no stop of
 * its own, so actions still running when the spawn is stopped early are not stopped with it.
 */
public class CCSpawn extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private final boolean[] over;

	private CCSpawn(CCFiniteTimeAction[] actions) {
		super(longest(actions));
		this.actions = actions;
		over = new boolean[actions.length];
	}

	private static float longest(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d = Math.max(d, a.getDuration());
		return d;
	}

	public static CCSpawn actions(CCFiniteTimeAction... actions) {
		return new CCSpawn(actions);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		for (int i = 0; i < actions.length; i++) {
			actions[i].start(aTarget);
			over[i] = false;
		}
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		for (int i = 0; i < actions.length; i++) {
			if (over[i])
				continue;
			CCFiniteTimeAction a = actions[i];
			if (t < 1 && now < a.getDuration()) {
				a.update(now / a.getDuration());
			} else {
				a.update(1);
				a.stop();
				over[i] = true;
			}
		}
	}
}
