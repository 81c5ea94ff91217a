/* Stand-in for the cocos2d-android engine, which no registry serves: a label in a BMFont text .fnt of the assets. */
package org.cocos2d.opengl;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;

/**
 * Only sizes the label from the .fnt advances and line height, and makes no glyph sprites, unlike
 * the engine, which lays out a child sprite for each character.
 */
public class CCBitmapFontAtlas extends CCSprite {
	private static final Pattern PAIR = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");
	private static final HashMap<String, HashMap<Integer, Integer>> fonts = new HashMap<String, HashMap<Integer, Integer>>();
	/** Each font's advances by character, with its line height under the key -1. */
	private final HashMap<Integer, Integer> font;
	private String string;

	private CCBitmapFontAtlas(String text, String fntFile) {
		HashMap<Integer, Integer> f = fonts.get(fntFile);
		if (f == null) {
			f = new HashMap<Integer, Integer>();
			for (String line : new String(CCDirector.sharedDirector().readAsset(fntFile), StandardCharsets.UTF_8).split("\n")) {
				HashMap<String, String> values = new HashMap<String, String>();
				for (Matcher m = PAIR.matcher(line); m.find();)
					values.put(m.group(1), m.group(2).replace("\"", ""));
				if (line.startsWith("common "))
					f.put(-1, Integer.parseInt(values.get("lineHeight")));
				else if (line.startsWith("page "))
					CCTextureCache.sharedTextureCache().addImage(values.get("file"));
				else if (line.startsWith("char "))
					f.put(Integer.parseInt(values.get("id")), Integer.parseInt(values.get("xadvance")));
			}
			fonts.put(fntFile, f);
		}
		font = f;
		setString(text);
	}

	public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntFile) {
		return new CCBitmapFontAtlas(text, fntFile);
	}

	/** The widest line's advances by the lines' height. */
	public void setString(String text) {
		string = text;
		String[] lines = text.split("\n", -1);
		int width = 0;
		for (String line : lines) {
			int w = 0;
			for (char c : line.toCharArray()) {
				Integer advance = font.get((int) c);
				if (advance == null)
					throw new IllegalArgumentException("No glyph for '" + c + "'");
				w += advance;
			}
			width = Math.max(width, w);
		}
		setContentSize(CGSize.make(width, lines.length * font.get(-1)));
	}

	public String getString() {
		return string;
	}
}
