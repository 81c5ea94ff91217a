/* Stand-in for the cocos2d-android engine, which no registry serves: a system-font label, sized by its font size. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	private final float fontSize;

	private CCLabel(String text, float fontSize) {
		this.fontSize = fontSize;
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, fontSize);
	}

	/** Each character takes six tenths of the font size. */
	public void setString(String text) {
		setContentSize(CGSize.make(text.length() * fontSize * 0.6f, fontSize));
	}
}
