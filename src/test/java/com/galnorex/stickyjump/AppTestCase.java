package com.galnorex.stickyjump;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its host does, then drives it by touches on the GL view and the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	ActivityController<StickyJumpActivity> controller;
	StickyJumpActivity activity;

	@Before
	public void launch() {
		Config.mSharedConfig = new Config();
		SaveManager.mSharedSaveManager = new SaveManager();
		SoundEngine.purgeSharedEngine();
		CCDirector.sharedDirector().end();
		controller = Robolectric.buildActivity(StickyJumpActivity.class).setup();
		activity = controller.get();
	}

	void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	int tag() {
		return scene().getTag();
	}

	@SuppressWarnings("unchecked")
	<T> T layer() {
		return (T) scene().getChildren().get(0);
	}

	/** A touch at a point of the 960x640 design screen, y up, then one frame. */
	void touch(float x, float y) {
		View view = activity.findViewById(12345678);
		float px = x * view.getWidth() / 960, py = (640 - y) * view.getHeight() / 640;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px, py, 0));
		run(0.02);
	}

	/** From the start: the splash, then the main menu. */
	void toMainMenu() {
		run(3.1);
		assertTrue(scene().getChildren().get(0) instanceof MainMenu);
	}

	/** Through the menus: Play, the character by the right arrow, then the difficulty's button. */
	InGame startRound(int character, int difficulty, int level) {
		toMainMenu();
		touch(576, 384);
		for (int i = 0; i < character; i++)
			touch(780, 320);
		touch(480, 320);
		Config.sharedConfig().nLevel = level;
		touch(480, 464 - 96 * (difficulty - 1));
		return layer();
	}

	/** Waits for the rope's strip to come back and near the players, then taps a jump button once a player. */
	void jumpOver(InGame game, int jumps) {
		float x = ((Player) game.maPlayers.get(0)).getPosition().x - 150;
		for (int i = 0; i < 400 && game.ropeCollision.getPosition().x >= x; i++)
			run(0.016);
		for (int i = 0; i < 400 && game.ropeCollision.getPosition().x < x; i++)
			run(0.016);
		for (int i = 0; i < jumps; i++)
			touch(i % 2 == 0 ? 72 : 888, 50);
	}

	/** Runs the clock until the condition holds, for at most the given seconds. */
	void runUntil(double seconds, java.util.function.BooleanSupplier condition) {
		for (double t = 0; t < seconds && !condition.getAsBoolean(); t += 0.016)
			run(0.016);
		assertTrue(condition.getAsBoolean());
	}
}
