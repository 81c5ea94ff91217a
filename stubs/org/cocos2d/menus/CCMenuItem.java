/* Stand-in for the cocos2d-android engine, which no registry serves: a touchable item that calls its target by name. */
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean isEnabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	/** Whether the item is enabled and a point of the scene falls on it. */
	public boolean contains(CGPoint p) {
		CGPoint min = convertToWorldSpace(0, 0);
		CGPoint max = convertToWorldSpace(getContentSize().width, getContentSize().height);
		return isEnabled && p.x >= Math.min(min.x, max.x) && p.x <= Math.max(min.x, max.x)
				&& p.y >= Math.min(min.y, max.y) && p.y <= Math.max(min.y, max.y);
	}

	public void selected() {
	}

	public void unselected() {
	}

	/** Calls the selector on the target with this item. */
	public void activate() {
		if (isEnabled)
			CCCallFunc.invoke(target, selector, Object.class, this);
	}
}
