/* Stand-in for the cocos2d-android engine, which no registry serves: a screen-sized layer that may take touches. */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	/** Set for ccTouchesBegan to be called. */
	protected boolean isTouchEnabled_;

	public CCLayer() {
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCLayer node() {
		return new CCLayer();
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}
}
