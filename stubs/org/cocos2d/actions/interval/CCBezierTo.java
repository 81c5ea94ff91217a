/* Stand-in for the cocos2d-android engine, which no registry serves: moves a node along a cubic Bezier curve. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCIntervalAction {
	private final CCBezierConfig config;
	private CGPoint from;

	private CCBezierTo(float d, CCBezierConfig config) {
		super(d);
		this.config = config;
	}

	public static CCBezierTo action(float d, CCBezierConfig config) {
		return new CCBezierTo(d, config);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		float u = 1 - t, a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
		target.setPosition(a * from.x + b * config.controlPoint_1.x + c * config.controlPoint_2.x + d * config.endPosition.x,
				a * from.y + b * config.controlPoint_1.y + c * config.controlPoint_2.y + d * config.endPosition.y);
	}
}
