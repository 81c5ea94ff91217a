/* Stand-in for the cocos2d-android engine, which no registry serves: moves a node to a point. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	private final CGPoint end;
	private CGPoint from;

	private CCMoveTo(float d, CGPoint end) {
		super(d);
		this.end = end;
	}

	public static CCMoveTo action(float d, CGPoint end) {
		return new CCMoveTo(d, end);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		target.setPosition(from.x + (end.x - from.x) * t, from.y + (end.y - from.y) * t);
	}
}
