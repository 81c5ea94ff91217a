/*
 * Plays rounds and checks the game's rules: countdown and rope speed, jumps, scoring, falls,
 * level-up, pause and sound, lifecycle, the interstitial counter and the starting scores and
 * goals. Rounds come either through the menus by startRound or from the private round helper,
 * which sets the shared Config and replaces the scene as the game mode menu would. Some tests
 * build an InGame with no running scene and call updateWithTime or determineRopeVelocity by hand
 * to pin one rule to exact positions or counts. Time passes only by idling the main looper, and
 * jumpOver taps once the rope's collision strip has gone left of the players and come back.
 */
package com.galnorex.stickyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RoundTest extends AppTestCase {

	/** A round of the character at the difficulty and level, opened as the game mode menu opens it. */
	private InGame round(int character, int difficulty, int level) {
		// The difficulty is stored as nPlayers, as the game mode menu does; the 0.05 s idle lets
		// the replaced scene run before its layer is read.
		Config.sharedConfig().nChar = character;
		Config.sharedConfig().nPlayers = difficulty;
		Config.sharedConfig().nLevel = level;
		CCDirector.sharedDirector().replaceScene(InGame.scene());
		run(0.05);
		return layer();
	}

	/**
	 * Frames come from the shared cache by name, so assertSame can compare them with a sprite's
	 * displayed frame.
	 */
	private static CCSpriteFrame frame(String name) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
	}

	/**
	 * Only direct children are searched; this tells when the menu shown after game over has been
	 * added.
	 */
	private static boolean hasMenu(CCNode node) {
		for (CCNode child : node.getChildren())
			if (child instanceof CCMenu)
				return true;
		return false;
	}

	@Test
	public void roundCountsDownSwingsScoresJumpsFallsAndRetries() {
		InGame game = startRound(Config.kCharRegular, 1, 1);
		Player player = (Player) game.maPlayers.get(0);
		// The speed holds its start value of 450 through 2.9 s of countdown and has grown by at
		// least 10 at 3.1 s.
		run(2.9);
		assertEquals(450, game.nRopeVelocity);
		run(0.2);
		assertTrue(game.nRopeVelocity >= 460);
		jumpOver(game, 1);
		assertEquals(Player.ePlayerState.ePlayerStateJumping, player.playerState);
		// One jump scores 1 and returns the player to idle; with no more taps the rope fells the
		// player and the score of 1 is saved for difficulty 1.
		runUntil(3, () -> game.nScore == 1);
		assertEquals(Player.ePlayerState.ePlayerStateIdle, player.playerState);
		runUntil(3, () -> game.bGameOver);
		assertEquals(Player.ePlayerState.ePlayerStateDown, player.playerState);
		assertEquals(1, SaveManager.sharedSaveManager().getScore(1, Config.kCharRegular));
		// The menu is added between 0.4 and 0.6 s after game over is seen; (480, 160) retries with
		// a new layer under the same tag.
		run(0.4);
		assertFalse(hasMenu(game));
		run(0.2);
		assertTrue(hasMenu(game));
		touch(480, 160);
		assertEquals(Config.kInGameTag, tag());
		assertNotSame(game, layer());
	}

	@Test
	public void levelUpContinuesWithTheNextLevelsGoal() {
		InGame game = startRound(Config.kCharRegular, 1, 8);
		run(3.1);
		jumpOver(game, 1);
		// One jump over reaches the level 8 goal here; the level becomes 9 and the child tagged
		// 1234567 appears.
		runUntil(3, () -> game.bLevelUp);
		assertEquals(9, Config.sharedConfig().nLevel);
		assertNotNull(game.getChildByTag(1234567));
		// Continuing builds a new round that starts at 352 with a goal one above it.
		touch(480, 198);
		InGame next = layer();
		assertNotSame(game, next);
		assertEquals(352, next.nScore);
		assertEquals(353, next.nGoal);
		// Level 9 is odd and from 3 on: the interstitial shows.
		assertTrue(activity.onInterstitial);
	}

	@Test
	public void pauseOffersResumeAndMainMenuAndTheSpeakerMutes() {
		toMainMenu();
		InGame game = round(Config.kCharRegular, 1, 1);
		// (920, 610) pauses the director and adds the child tagged 123456; (480, 368) resumes and
		// removes it.
		touch(920, 610);
		assertTrue(CCDirector.sharedDirector().getIsPaused());
		assertNotNull(game.getChildByTag(123456));
		touch(480, 368);
		assertFalse(CCDirector.sharedDirector().getIsPaused());
		assertNull(game.getChildByTag(123456));
		// (840, 610) toggles bIsAudioOff, and the effect volume follows it between 0 and 1.
		touch(840, 610);
		assertTrue(Config.sharedConfig().bIsAudioOff);
		assertEquals(0, SoundEngine.sharedEngine().getSoundVolume(), 0);
		touch(840, 610);
		assertFalse(Config.sharedConfig().bIsAudioOff);
		assertEquals(1, SoundEngine.sharedEngine().getSoundVolume(), 0);
		touch(920, 610);
		// Going to the main menu from pause also leaves the director unpaused.
		touch(480, 272);
		assertEquals(Config.kMainMenuTag, tag());
		assertFalse(CCDirector.sharedDirector().getIsPaused());
	}

	@Test
	public void lifecycleRebuildsARunningRoundAndReleasesAllOnDestroy() {
		toMainMenu();
		// A pause and resume keeps the menu music, and a full stop and restart keeps the main menu
		// running.
		controller.pause().resume();
		assertEquals(R.raw.menu_bg_music, SoundEngine.sharedEngine().getPlayingSound());
		controller.pause().stop().restart().resume();
		run(0.05);
		assertEquals(Config.kMainMenuTag, tag());
		InGame game = round(Config.kCharDog, 2, 1);
		// Showing uses up the fetched interstitial, so check turns false.
		activity.showInterstitial();
		assertFalse(StickyJumpActivity.fetchCheckDisplayAdView.check());
		// Pausing stores the running scene's tag; resuming builds a new round for it and fetches
		// another interstitial.
		controller.pause();
		assertEquals(Config.kInGameTag, activity.iStoredScene);
		controller.resume();
		run(0.05);
		assertNotSame(game, layer());
		assertEquals(Config.kInGameTag, tag());
		assertTrue(StickyJumpActivity.fetchCheckDisplayAdView.check());
		SoundEngine sounds = SoundEngine.sharedEngine();
		// Destroy ends the director, drops the shared sound engine so the next sharedEngine call
		// makes a new one, and removes the banner.
		controller.pause().stop().destroy();
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertNotSame(sounds, SoundEngine.sharedEngine());
		assertNull(activity.findViewById(1100));
	}

	@Test
	public void interstitialShowsOnEveryThirdRetryAndLogsWhenNoneIsLoaded() {
		toMainMenu();
		round(Config.kCharRegular, 1, 1);
		for (int retry = 1; retry <= 3; retry++) {
			((InGame) layer()).retryGame(null);
			run(0.05);
			assertEquals(retry == 3, activity.onInterstitial);
		}
		assertEquals(0, Config.sharedConfig().nCounterForAd);
		// The interstitial was used up on the third retry, so this call shows nothing and logs
		// under tag SJ.
		activity.showInterstitial();
		assertFalse(activity.onInterstitial);
		assertTrue(ShadowLog.getLogsForTag("SJ").stream().anyMatch(l -> l.msg.equals("Interstitial is not ready")));
	}

	@Test
	public void goalsFollowTheTwoTablesAndTheFormulasPastThem() {
		// Rows are players, level, starting score and goal: (1, 7) starts at 70 with goal 90,
		// while from level 8 at difficulty 2 the goal is one above the start (322, 323).
		// Difficulties 3 and 4 differ at the same level, (3, 4) giving goal 30 where (2, 4) gives
		// 35, and keep a table through level 10 (125, 150) before level 11 gives 469 and 470.
		int[][] cases = { { 1, 1, 0, 5 }, { 2, 4, 20, 35 }, { 1, 7, 70, 90 }, { 2, 8, 322, 323 }, { 1, 10, 540, 541 },
				{ 2, 12, 818, 819 }, { 3, 1, 0, 5 }, { 3, 4, 20, 30 }, { 4, 10, 125, 150 }, { 4, 11, 469, 470 } };
		for (int[] c : cases) {
			Config.sharedConfig().nPlayers = c[0];
			Config.sharedConfig().nLevel = c[1];
			// The constructor reads nPlayers and nLevel from the shared Config, with no scene
			// running; the goal label shows the goal as text.
			InGame game = new InGame();
			assertEquals(Arrays.toString(c), c[2], game.nScore);
			assertEquals(Arrays.toString(c), c[3], game.nGoal);
			assertEquals(String.valueOf(c[3]), game.lGoal.getString());
		}
	}

	@Test
	public void ropeSpeedGrowsEachSwingAndIsRedrawnPastTheMaximum() {
		InGame game = new InGame();
		game.bGameOver = true;
		// Each call below 650 adds 10 to 19, and at 650 or more the speed is redrawn in 450 to
		// 649; at least 10 per step from 450 reaches 650 within 20 calls, so 200 calls test the
		// redraw many times.
		for (int i = 0; i < 200; i++) {
			int before = game.nRopeVelocity;
			game.determineRopeVelocity();
			if (before < 650)
				assertTrue(game.nRopeVelocity - before >= 10 && game.nRopeVelocity - before <= 19);
			else
				assertTrue(game.nRopeVelocity >= 450 && game.nRopeVelocity < 650);
		}
	}

	@Test
	public void theRopeFellsOnlyAStandingPlayerWithinFifteenPointsOfIt() {
		Config.sharedConfig().nChar = Config.kCharRegular;
		Config.sharedConfig().nPlayers = 1;
		InGame game = new InGame();
		Player player = (Player) game.maPlayers.get(0);
		CGPoint at = player.getPosition();
		float y = game.ropeCollision.getPosition().y;
		// Raised 60 above the strip, the player is not felled.
		player.setPosition(at.x, at.y + 60);
		game.ropeCollision.setPosition(at.x, y);
		game.updateWithTime(0.016f);
		assertEquals(Player.ePlayerState.ePlayerStateIdle, player.playerState);
		player.setPosition(at);
		// The strip 20 points to the side misses, but at exactly 15 the player is felled and the
		// round ends.
		game.ropeCollision.setPosition(at.x + 20, y);
		game.updateWithTime(0.016f);
		assertEquals(Player.ePlayerState.ePlayerStateIdle, player.playerState);
		game.ropeCollision.setPosition(at.x - 15, y);
		game.updateWithTime(0.016f);
		assertEquals(Player.ePlayerState.ePlayerStateDown, player.playerState);
		assertTrue(game.bGameOver);
	}

	@Test
	public void theDogFelledMidJumpKeepsItsFallFramesAfterLanding() {
		toMainMenu();
		InGame game = round(Config.kCharDog, 1, 1);
		// After the 3 s countdown, a tap and 0.5 s, the dog is in the air when the strip is moved
		// onto it; 0.8 s later it still shows dog_fall2.png.
		run(3.0);
		touch(72, 50);
		run(0.5);
		Player dog = (Player) game.maPlayers.get(0);
		game.ropeCollision.setPosition(dog.getPosition());
		game.updateWithTime(0.016f);
		assertEquals(Player.ePlayerState.ePlayerStateDown, dog.playerState);
		run(0.8);
		assertSame(frame("dog_fall2.png"), dog.displayedFrame());
	}

	@Test
	public void everyCharacterAtEveryDifficultyJumpsLevelsUpAndFallsItsOwnWay() {
		int[] fallSound = { R.raw.regular_fail, R.raw.regular_fail, R.raw.regular_fail, R.raw.regular_fail, R.raw.regular_fail,
				R.raw.park_fail, R.raw.shark_fall, R.raw.pool_fail };
		toMainMenu();
		for (int c = 0; c < 8; c++) {
			for (int d = 1; d <= 4; d++) {
				String combo = "character " + c + ", difficulty " + d;
				// Level 11 for every character and difficulty: jumpOver taps d times, alternating
				// the left (72) and right (888) buttons.
				InGame game = round(c, d, 11);
				run(3.0);
				jumpOver(game, d);
				Player first = (Player) game.maPlayers.get(0);
				assertEquals(combo, Player.ePlayerState.ePlayerStateJumping, first.playerState);
				// Only the shark and the dolphin carry a particle system as first child 0.7 s into
				// the jump.
				if (c == Config.kCharShark || c == Config.kCharDolphin) {
					run(0.7);
					assertTrue(combo, first.getChildren().get(0) instanceof CCQuadParticleSystem);
				}
				runUntil(4, () -> game.bLevelUp);
				for (Object p : game.maPlayers)
					assertNotEquals(combo, Player.ePlayerState.ePlayerStateDown, ((Player) p).playerState);
				run(0.5);
				touch(480, 198);
				// The next level is 12, even, so no interstitial shows.
				assertFalse(combo, activity.onInterstitial);
				InGame next = layer();
				assertNotSame(combo, game, next);
				// Clearing the played effects leaves only this round's sounds for the fall-sound
				// check.
				SoundEngine.sharedEngine().getPlayedEffects().clear();
				// With no taps the round ends within 8 s, and after 1.7 s more the rope holders
				// show their fall per character: frame 5 for Doughy and Stud, faded to 0 for the
				// shark and dolphin, fully opaque for the rest.
				runUntil(8, () -> next.bGameOver);
				run(1.7);
				CCSprite back = (CCSprite) next.maRopeHolders.get(0), front = (CCSprite) next.maRopeHolders.get(1);
				if (c == Config.kCharDoughy || c == Config.kCharStud) {
					assertSame(combo, frame("backholderfall5.png"), back.displayedFrame());
					assertSame(combo, frame("frontholderfall5.png"), front.displayedFrame());
				} else if (c == Config.kCharShark || c == Config.kCharDolphin) {
					assertEquals(combo, 0, back.getOpacity());
					assertEquals(combo, 0, front.getOpacity());
				} else {
					assertEquals(combo, 255, back.getOpacity());
				}
				if (c == Config.kCharDog) {
					// The fallen dog is found by state, since any of its players may be the one
					// down, and it shows one of three looping fail frames.
					Player fallen = (Player) next.maPlayers.stream().filter(p -> ((Player) p).playerState == Player.ePlayerState.ePlayerStateDown).findFirst().get();
					List<CCSpriteFrame> loop = Arrays.asList(frame("dogfail1.png"), frame("dogfail2.png"), frame("dogfail3.png"));
					assertTrue(combo, loop.contains(fallen.displayedFrame()));
				}
				assertTrue(combo, SoundEngine.sharedEngine().getPlayedEffects().contains(fallSound[c]));
			}
		}
	}
}
