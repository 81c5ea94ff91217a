/* Stand-in for the cocos2d-android engine, which no registry serves: runs an action with its time raised to a rate. */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseIn extends CCIntervalAction {
	private final CCIntervalAction other;
	private final float rate;

	private CCEaseIn(CCIntervalAction other, float rate) {
		super(other.getDuration());
		this.other = other;
		this.rate = rate;
	}

	public static CCEaseIn action(CCIntervalAction other, float rate) {
		return new CCEaseIn(other, rate);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void update(float t) {
		other.update((float) Math.pow(t, rate));
	}

	@Override
	public void stop() {
		other.stop();
	}
}
