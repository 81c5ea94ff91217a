/* Stand-in for the cocos2d-android engine, which no registry serves: a sprite, sized by its image or frame. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCSpriteFrame displayFrame;
	private int opacity = 255;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** A sprite showing a whole image file of the assets. */
	public static CCSprite sprite(String file) {
		CCSprite sprite = new CCSprite();
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);
		sprite.setContentSize(CGSize.make(texture.getWidth(), texture.getHeight()));
		return sprite;
	}

	/** A sprite showing a frame of the sprite frame cache. */
	public static CCSprite sprite(String frameName, boolean isFrame) {
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName);
		if (frame == null)
			throw new IllegalArgumentException("Invalid sprite frame name: " + frameName);
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(frame);
		return sprite;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		setContentSize(frame.rect.size);
		displayFrame = frame;
	}

	public CCSpriteFrame displayedFrame() {
		return displayFrame;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}
}
