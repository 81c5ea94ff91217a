/* Stand-in for the cocos2d-android engine, which no registry serves: runs actions one after another. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	/** The actions before this index are over; the one at it has started when started is set. */
	private int next;
	private boolean started;

	private CCSequence(CCFiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		next = 0;
		started = false;
	}

	@Override
	public void update(float t) {
		float now = t * duration, begin = 0;
		for (int i = 0; i < next; i++)
			begin += actions[i].getDuration();
		while (next < actions.length) {
			CCFiniteTimeAction a = actions[next];
			if (!started) {
				a.start(target);
				started = true;
			}
			if (t < 1 && now < begin + a.getDuration()) {
				a.update((now - begin) / a.getDuration());
				return;
			}
			a.update(1);
			a.stop();
			begin += a.getDuration();
			next++;
			started = false;
		}
	}
}
