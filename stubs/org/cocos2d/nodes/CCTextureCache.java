/* Stand-in for the cocos2d-android engine, which no registry serves: images of the assets, by file name. */
package org.cocos2d.nodes;

import java.nio.ByteBuffer;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	/** Loads a PNG once; its size comes from its header. */
	public CCTexture2D addImage(String file) {
		CCTexture2D texture = textures.get(file);
		if (texture == null) {
			ByteBuffer png = ByteBuffer.wrap(CCDirector.sharedDirector().readAsset(file));
			if (png.limit() < 24 || png.getLong(0) != 0x89504E470D0A1A0AL)
				throw new IllegalArgumentException(file + " is not a PNG image");
			texture = new CCTexture2D(png.getInt(16), png.getInt(20));
			textures.put(file, texture);
		}
		return texture;
	}
}
