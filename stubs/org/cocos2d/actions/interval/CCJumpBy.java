/* Stand-in for the cocos2d-android engine, which no registry serves: moves a node by an offset in parabolic hops. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCIntervalAction {
	protected CGPoint from, delta;
	private final float height;
	private final int jumps;

	protected CCJumpBy(float d, CGPoint delta, float height, int jumps) {
		super(d);
		this.delta = delta;
		this.height = height;
		this.jumps = jumps;
	}

	public static CCJumpBy action(float d, CGPoint delta, float height, int jumps) {
		return new CCJumpBy(d, delta, height, jumps);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		float hop = (t * jumps) % 1.0f;
		target.setPosition(from.x + delta.x * t, from.y + delta.y * t + height * 4 * hop * (1 - hop));
	}
}
