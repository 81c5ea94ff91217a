/* Stand-in for the cocos2d-android engine, which no registry serves: a menu item showing a label. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemLabel extends CCMenuItem {
	private ccColor3B color;

	private CCMenuItemLabel(CCLabel label, Object target, String selector) {
		super(target, selector);
		setContentSize(label.getContentSize());
		label.setAnchorPoint(0, 0);
		addChild(label);
	}

	public static CCMenuItemLabel item(CCLabel label, Object target, String selector) {
		return new CCMenuItemLabel(label, target, selector);
	}

	public void setColor(ccColor3B c) {
		color = c;
	}
}
