/* Stand-in for the cocos2d-android engine, which no registry serves: an action that a node runs frame by frame. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	private int tag = -1;
	protected CCNode target;

	public void setTag(int aTag) {
		tag = aTag;
	}

	public int getTag() {
		return tag;
	}

	public void start(CCNode aTarget) {
		target = aTarget;
	}

	public void stop() {
	}

	public abstract void step(float dt);

	public abstract boolean isDone();
}
