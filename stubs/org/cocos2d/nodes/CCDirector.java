/*
 * Stand-in for the cocos2d-android engine, which no registry serves: the director runs the scenes
 * on a frame clock posted to the app's main looper, and hands the GL view's touches to menus and
 * layers. It draws nothing.
 */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs one shared director on a main-looper Handler. Each animation interval, it first swaps in
 * any scene passed to replaceScene. Then, unless paused, it calls every node's scheduled selectors
 * and actions with the seconds since the last frame. Touches are hit-tested against menu items
 * here. Unlike the engine, it draws nothing with OpenGL, and menus do not take touches themselves
 * through a touch dispatcher.
 */
public class CCDirector {
	private static CCDirector sharedDirector;

	private CCGLSurfaceView openGLView;
	private Handler handler = new Handler(Looper.getMainLooper());
	private CGSize winSize = CGSize.make(0, 0);
	private double animationInterval = 1.0 / 60;
	private long lastFrame;
	private CCScene runningScene, nextScene;
	private boolean paused;
	private CCMenuItem trackedItem;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, (long) (animationInterval * 1000));
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000.0f;
			lastFrame = now;
			if (nextScene != null) {
				if (runningScene != null)
					runningScene.cleanup();
				runningScene = nextScene;
				nextScene = null;
			}
			if (paused || runningScene == null)
				return;
			ArrayList<CCNode> nodes = new ArrayList<CCNode>();
			((CCNode) runningScene).collect(nodes, false);
			for (CCNode node : nodes)
				node.advance(dt);
		}
	};

	public static CCDirector sharedDirector() {
		if (sharedDirector == null)
			sharedDirector = new CCDirector();
		return sharedDirector;
	}

	public void attachInView(CCGLSurfaceView view) {
		openGLView = view;
		handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, (long) (animationInterval * 1000));
	}

	public CCGLSurfaceView getOpenGLView() {
		return openGLView;
	}

	public Activity getActivity() {
		return (Activity) openGLView.getContext();
	}

	public void setScreenSize(float width, float height) {
		winSize = CGSize.make(width, height);
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	public void runWithScene(CCScene scene) {
		if (runningScene != null)
			runningScene.cleanup();
		runningScene = scene;
		nextScene = null;
	}

	/** Takes effect at the next frame. */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean getIsPaused() {
		return paused;
	}

	public void end() {
		handler.removeCallbacks(frame);
		if (runningScene != null)
			runningScene.cleanup();
		runningScene = nextScene = null;
	}

	/** View pixels, y down, to design points, y up. */
	public CGPoint convertToGL(CGPoint p) {
		float w = openGLView.getWidth(), h = openGLView.getHeight();
		float sx = w > 0 ? winSize.width / w : 1, sy = h > 0 ? winSize.height / h : 1;
		return CGPoint.ccp(p.x * sx, winSize.height - p.y * sy);
	}

	/**
	 * A touch on an enabled item of a visible menu fires the item when it ends on it; any other
	 * touch goes to the touch-enabled layers of the running scene as it begins.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (runningScene == null)
			return true;
		CGPoint p = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			trackedItem = null;
			ArrayList<CCNode> nodes = new ArrayList<CCNode>();
			((CCNode) runningScene).collect(nodes, true);
			for (CCNode node : nodes)
				if (node instanceof CCMenuItem && node.parent instanceof CCMenu && ((CCMenuItem) node).contains(p))
					trackedItem = (CCMenuItem) node;
			if (trackedItem != null) {
				trackedItem.selected();
				return true;
			}
			for (CCNode node : nodes)
				if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
					((CCLayer) node).ccTouchesBegan(event);
		} else if (trackedItem != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			CCMenuItem item = trackedItem;
			trackedItem = null;
			item.unselected();
			if (action == MotionEvent.ACTION_UP && item.contains(p))
				item.activate();
		}
		return true;
	}

	/** The bytes of one of the app's assets. */
	public byte[] readAsset(String name) {
		try (InputStream in = getActivity().getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Can't load " + name, e);
		}
	}
}
