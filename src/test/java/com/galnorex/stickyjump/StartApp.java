/*
 * Launches the activity through create, start, resume and visible, copies the Android log to
 * standard output, and prints the running scene's tag before and after 4 s of main-looper time.
 */
package com.galnorex.stickyjump;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app in its host, Robolectric, and lets the engine's clock run for 4 s. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(StickyJumpActivity.class).create().start().resume().visible();
		System.out.println("Running scene tag at start: " + CCDirector.sharedDirector().getRunningScene().getTag());
		// Four seconds passes the 3 s splash, so the second tag printed is the main menu's.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		System.out.println("Running scene tag after 4 s: " + CCDirector.sharedDirector().getRunningScene().getTag());
	}
}
