/* Stand-in for the cocos2d-android engine, which no registry serves: a node of the scene graph. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CCNode parent;
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final ArrayList<String> selectors = new ArrayList<String>();
	private int zOrder, tag = -1;
	private CGPoint position = CGPoint.ccp(0, 0), anchorPoint = CGPoint.ccp(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1, scaleY = 1;
	private boolean visible = true;

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(CCNode child, int z, int aTag) {
		child.zOrder = z;
		child.tag = aTag;
		child.parent = this;
		children.add(child);
	}

	/** Children in the order they were added. */
	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getChildByTag(int aTag) {
		for (CCNode child : children)
			if (child.tag == aTag)
				return child;
		return null;
	}

	public void reorderChild(CCNode child, int z) {
		child.zOrder = z;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			child.removeFromParentAndCleanup(cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.children.remove(this);
		parent = null;
		if (cleanup)
			cleanup();
	}

	/** Stops the actions and scheduled selectors of this node and all below it. */
	public void cleanup() {
		actions.clear();
		selectors.clear();
		for (CCNode child : children)
			child.cleanup();
	}

	public void setTag(int aTag) {
		tag = aTag;
	}

	public int getTag() {
		return tag;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	/** The node's rectangle in its parent's space. */
	public CGRect getBoundingBox() {
		float w = contentSize.width * scaleX, h = contentSize.height * scaleY;
		return CGRect.make(position.x - anchorPoint.x * w, position.y - anchorPoint.y * h, w, h);
	}

	/** A point of this node's own space in the space of the scene at the root. */
	public CGPoint convertToWorldSpace(float x, float y) {
		CGPoint p = CGPoint.ccp(position.x + (x - anchorPoint.x * contentSize.width) * scaleX,
				position.y + (y - anchorPoint.y * contentSize.height) * scaleY);
		return parent == null ? p : parent.convertToWorldSpace(p.x, p.y);
	}

	public CCAction runAction(CCAction action) {
		actions.add(action);
		action.start(this);
		return action;
	}

	public void stopAction(int aTag) {
		for (CCAction action : actions)
			if (action.getTag() == aTag) {
				actions.remove(action);
				return;
			}
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** The selector is a public method of this node taking the frame's dt. */
	public void schedule(String selector) {
		if (!selectors.contains(selector))
			selectors.add(selector);
	}

	public void unscheduleAllSelectors() {
		selectors.clear();
	}

	/** One frame of the clock: the scheduled selectors, then the running actions. */
	void advance(float dt) {
		for (String selector : new ArrayList<String>(selectors))
			if (selectors.contains(selector))
				CCCallFunc.invoke(this, selector, float.class, dt);
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone() && actions.remove(action))
				action.stop();
		}
	}

	/** This node and those below it, depth first; the hidden ones left out when asked. */
	void collect(List<CCNode> out, boolean visibleOnly) {
		if (visibleOnly && !visible)
			return;
		out.add(this);
		for (CCNode child : new ArrayList<CCNode>(children))
			child.collect(out, visibleOnly);
	}
}
