/* Stand-in for the cocos2d-android engine, which no registry serves: shows an animation's frames on a sprite, one per delay. */
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final List<CCSpriteFrame> frames;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame original;

	private CCAnimate(CCAnimation anim, boolean restore) {
		super(anim.delay() * anim.frames().size());
		frames = anim.frames();
		restoreOriginalFrame = restore;
	}

	public static CCAnimate action(CCAnimation anim) {
		return new CCAnimate(anim, true);
	}

	public static CCAnimate action(CCAnimation anim, boolean restoreOriginalFrame) {
		return new CCAnimate(anim, restoreOriginalFrame);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		original = ((CCSprite) aTarget).displayedFrame();
	}

	@Override
	public void update(float t) {
		if (!frames.isEmpty())
			((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && original != null)
			((CCSprite) target).setDisplayFrame(original);
	}
}
