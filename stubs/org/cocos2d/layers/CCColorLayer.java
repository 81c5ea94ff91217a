/* Stand-in for the cocos2d-android engine, which no registry serves: a layer filled with one colour. */
package org.cocos2d.layers;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	protected ccColor4B color;

	protected CCColorLayer(ccColor4B color) {
		this.color = color;
	}

	public static CCColorLayer node(ccColor4B color) {
		return new CCColorLayer(color);
	}

	public static CCColorLayer node(ccColor4B color, float width, float height) {
		CCColorLayer layer = new CCColorLayer(color);
		layer.setContentSize(CGSize.make(width, height));
		return layer;
	}
}
