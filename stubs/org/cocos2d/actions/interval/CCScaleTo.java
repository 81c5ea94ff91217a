/* Stand-in for the cocos2d-android engine, which no registry serves: scales a node to a factor. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	private final float end;
	private float fromX, fromY;

	private CCScaleTo(float d, float end) {
		super(d);
		this.end = end;
	}

	public static CCScaleTo action(float d, float end) {
		return new CCScaleTo(d, end);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		fromX = aTarget.getScaleX();
		fromY = aTarget.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(fromX + (end - fromX) * t);
		target.setScaleY(fromY + (end - fromY) * t);
	}
}
