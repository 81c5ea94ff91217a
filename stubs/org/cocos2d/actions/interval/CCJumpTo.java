/* Stand-in for the cocos2d-android engine, which no registry serves: hops a node to a point. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCJumpBy {
	private final CGPoint end;

	private CCJumpTo(float d, CGPoint end, float height, int jumps) {
		super(d, null, height, jumps);
		this.end = end;
	}

	public static CCJumpTo action(float d, CGPoint end, float height, int jumps) {
		return new CCJumpTo(d, end, height, jumps);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		delta = CGPoint.ccp(end.x - from.x, end.y - from.y);
	}
}
