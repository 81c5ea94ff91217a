/* Stand-in for the cocos2d-android engine, which no registry serves: a menu item showing one sprite, another while touched. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
	private final CCSprite normalImage, selectedImage;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
		super(target, selector);
		normalImage = normal;
		selectedImage = selected;
		setContentSize(normal.getContentSize());
		for (CCSprite image : new CCSprite[] { normal, selected }) {
			image.setAnchorPoint(0, 0);
			addChild(image);
		}
		selected.setVisible(false);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	@Override
	public void selected() {
		normalImage.setVisible(false);
		selectedImage.setVisible(true);
	}

	@Override
	public void unselected() {
		normalImage.setVisible(true);
		selectedImage.setVisible(false);
	}
}
