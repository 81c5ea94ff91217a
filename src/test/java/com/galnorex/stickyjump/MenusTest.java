/*
 * Checks the menu scenes from launch through the splash, the main menu and its sub-scenes, to
 * character select and the game mode menu, by touching points of the 960x640 design screen and
 * reading the running scene's tag. Each test starts from AppTestCase.launch, which resets the
 * shared Config and SaveManager, purges the sound engine and ends the director before building the
 * activity. Tests needing the main menu call toMainMenu, which idles the looper 3.1 s past the
 * splash. To get back to a menu without its back button, a test replaces the director's scene
 * directly, then idles 0.1 s before touching again.
 */
package com.galnorex.stickyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

public class MenusTest extends AppTestCase {

	/**
	 * The banner is the view with id 1100; it counts as at the top when its RelativeLayout params
	 * hold a nonzero ALIGN_PARENT_TOP rule, since getRules gives 0 for a rule that is not set.
	 */
	private boolean bannerAtTop() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(1100).getLayoutParams();
		return params.getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0;
	}

	/**
	 * Each call takes the next recorded started intent off Robolectric's shadow, so calls must
	 * follow the touches in the same order; with none recorded, the intent is null and the first
	 * assertion throws.
	 */
	private void assertOpens(String url) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void launchLaysOutTheViewsAndStartsTheSplash() {
		RelativeLayout layout = activity.findViewById(11110011);
		assertTrue(layout.getChildAt(0) instanceof CCGLSurfaceView);
		assertTrue(layout.findViewById(1100) instanceof MoPubView);
		// A delta of 0 demands exactly the 960x640 size that touch assumes when it scales points
		// to the view.
		assertEquals(960, CCDirector.sharedDirector().winSize().width, 0);
		assertEquals(640, CCDirector.sharedDirector().winSize().height, 0);
		assertEquals(Config.kSplashTag, tag());
		assertTrue(StickyJumpActivity.fetchCheckDisplayAdView.check());
	}

	@Test
	public void splashShowsTheMainMenuAfterThreeSecondsWithItsMusic() {
		// The splash lasts between 2.9 and 3.1 s of looper time.
		run(2.9);
		assertEquals(Config.kSplashTag, tag());
		run(0.2);
		assertEquals(Config.kMainMenuTag, tag());
		assertEquals(R.raw.menu_bg_music, SoundEngine.sharedEngine().getPlayingSound());
		assertTrue(SoundEngine.sharedEngine().isLooping());
	}

	@Test
	public void mainMenuButtonsOpenTheirScenesAndMoveTheBanner() {
		// Each row is a button's y on the main menu (x is 576 for all) and the tag its scene must
		// have; the tag is stored as a float to share the array and is cast back to int when
		// compared.
		float[][] buttons = { { 384, Config.kCharSelectTag }, { 297, Config.kMoreGamesTag }, { 211, Config.kTopScoresTag }, { 125, Config.kHowToTag } };
		toMainMenu();
		for (float[] button : buttons) {
			// The banner is at the top on the main menu and leaves the top in every sub-scene, so
			// it is checked before and after each touch.
			assertTrue(bannerAtTop());
			touch(576, button[0]);
			assertEquals((int) button[1], tag());
			assertFalse(bannerAtTop());
			CCDirector.sharedDirector().replaceScene(MainMenu.scene());
			run(0.1);
		}
	}

	@Test
	public void privacyPolicyLabelOpensThePage() {
		toMainMenu();
		// The privacy label sits near the bottom-right corner, since y counts up from the bottom.
		touch(876, 32);
		assertOpens("http://www.game-studio.example/privacysj.html");
	}

	@Test
	public void howToPlayReturnsToTheMenuOnAnyTouch() {
		toMainMenu();
		touch(576, 125);
		assertEquals(Config.kHowToTag, tag());
		touch(700, 500);
		assertEquals(Config.kMainMenuTag, tag());
	}

	@Test
	public void moreGamesOpensTheStorePagesAndGoesBack() {
		toMainMenu();
		touch(576, 297);
		// On More Games, x 560 opens one store page and x 382 the other; (120, 50) goes back to
		// the main menu.
		touch(560, 320);
		assertOpens("http://market.android.com/details?id=com.example.pp");
		touch(382, 320);
		assertOpens("http://market.android.com/details?id=com.example.hairplucker");
		touch(120, 50);
		assertEquals(Config.kMainMenuTag, tag());
	}

	@Test
	public void topScoresShowEachCharactersBestOnTheTwoCards() {
		// The scores are written straight into the save manager's arrays before Top Scores is
		// opened, so the scene reads them when it is built.
		SaveManager.sharedSaveManager().mdHard[Config.kCharStud] = 12;
		SaveManager.sharedSaveManager().mdEasy[Config.kCharDolphin] = 7;
		toMainMenu();
		touch(576, 211);
		TopScores top = layer();
		// Card A holds characters 0, 1, 4 and 3 in columns, difficulties 1 to 4 in rows.
		assertTrue(top.sprIndexCardA.getVisible());
		// Sixteen labels are four characters by four difficulties; child 10 (2 * 4 + 2) is the
		// slot this layout gives the Stud's score of 12.
		assertEquals(16, top.sprIndexCardA.getChildren().size());
		assertEquals("12", ((CCBitmapFontAtlas) top.sprIndexCardA.getChildren().get(2 * 4 + 2)).getString());
		// Turning to card B empties card A's children, so only the shown card holds labels; on
		// card B, child 12 (3 * 4) holds the Dolphin's 7.
		touch(910, 50);
		assertTrue(top.sprIndexCardB.getVisible());
		assertEquals(0, top.sprIndexCardA.getChildren().size());
		assertEquals("7", ((CCBitmapFontAtlas) top.sprIndexCardB.getChildren().get(3 * 4)).getString());
		touch(50, 50);
		assertTrue(top.sprIndexCardA.getVisible());
		touch(120, 590);
		assertEquals(Config.kMainMenuTag, tag());
	}

	@Test
	public void characterSelectArrowsWrapBothWaysAndTheCharacterIsChosen() {
		toMainMenu();
		touch(576, 384);
		CharacterSelect select = layer();
		// Eight right-arrow touches come back to the same character, so the arrows cycle through 8
		// characters.
		for (int i = 0; i < 8; i++)
			touch(780, 320);
		assertEquals(Config.kCharRegular, select.csChar);
		assertEquals("Sticky Sam", select.lCharType.getString());
		// One left-arrow touch from Sticky Sam wraps backward to the Dolphin.
		touch(180, 320);
		assertEquals(Config.kCharDolphin, select.csChar);
		assertEquals("Dolphin", select.lCharType.getString());
		// The label changes at the touch, but the sprite's frame is only checked after 0.25 s.
		run(0.25);
		assertSame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("Dolphin1.png"), select.sprChar.displayedFrame());
		touch(480, 320);
		assertEquals(Config.kCharDolphin, Config.sharedConfig().nChar);
		assertEquals(Config.kGameModeTag, tag());
		// Each touch at (80, 22) backs out one menu: game mode to character select, then to the
		// main menu.
		touch(80, 22);
		assertEquals(Config.kCharSelectTag, tag());
		touch(80, 22);
		assertEquals(Config.kMainMenuTag, tag());
	}

	@Test
	public void gameModeStoresTheDifficultyLoadsTheMusicAndStartsTheRound() {
		// Indexed by character 0 to 7: characters 0 to 4 share the default track.
		int[] music = { R.raw.default_bg, R.raw.default_bg, R.raw.default_bg, R.raw.default_bg, R.raw.default_bg, R.raw.park_bg, R.raw.shark_bgm, R.raw.dolphin_bgm };
		toMainMenu();
		for (int character = 0; character < 8; character++) {
			// The difficulty buttons stand 96 points apart from y 464 down, so difficulty 1 is at
			// 464 and difficulty 4 at 176.
			for (int difficulty = 1; difficulty <= 4; difficulty++) {
				Config.sharedConfig().nChar = character;
				CCDirector.sharedDirector().replaceScene(GameModeMenu.scene());
				run(0.1);
				touch(480, 464 - 96 * (difficulty - 1));
				assertEquals(Config.kInGameTag, tag());
				// The chosen difficulty is stored as the player count, and the round holds that
				// many players.
				assertEquals(difficulty, Config.sharedConfig().nPlayers);
				assertEquals(music[character], SoundEngine.sharedEngine().getPlayingSound());
				assertEquals(difficulty, ((InGame) layer()).maPlayers.size());
			}
		}
		CCDirector.sharedDirector().replaceScene(GameModeMenu.scene());
		run(0.1);
		touch(80, 22);
		assertEquals(Config.kCharSelectTag, tag());
	}
}
