/* Stand-in for the cocos2d-android engine, which no registry serves: frames read from .plist sheets in the assets. */
package org.cocos2d.nodes;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{([-\\d.]+),([-\\d.]+)\\},\\{([\\d.]+),([\\d.]+)\\}\\}</string>");
	private static final Pattern TEXTURE = Pattern.compile("<key>textureFileName</key>\\s*<string>([^<]+)</string>");
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	/** Reads a sheet: each frame's rect in the texture that its metadata names. */
	public void addSpriteFrames(String plist) {
		String text = new String(CCDirector.sharedDirector().readAsset(plist), StandardCharsets.UTF_8);
		Matcher t = TEXTURE.matcher(text);
		if (!t.find())
			throw new IllegalArgumentException(plist + " names no texture");
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(t.group(1));
		Matcher m = FRAME.matcher(text);
		while (m.find())
			frames.put(m.group(1), new CCSpriteFrame(texture, CGRect.make(Float.parseFloat(m.group(2)),
					Float.parseFloat(m.group(3)), Float.parseFloat(m.group(4)), Float.parseFloat(m.group(5)))));
	}

	public void removeAllSpriteFrames() {
		frames.clear();
	}

	/** Null for a name that no loaded sheet holds. */
	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}
}
