/*
 * Checks that SaveManager keeps the best score for each difficulty and character and the unlocks,
 * writes them to save.dat in the app's files directory, reads them back in a new launch, and
 * resets when the file is missing. The score helper sets nPlayers and nChar on the shared Config,
 * as a round does, then hands that Config to setScore.
 */
package com.galnorex.stickyjump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SaveManagerTest extends AppTestCase {

	private static void score(int difficulty, int character, int score) {
		Config.sharedConfig().nPlayers = difficulty;
		Config.sharedConfig().nChar = character;
		SaveManager.sharedSaveManager().setScore(Config.sharedConfig(), score);
	}

	@Test
	public void scoresAndUnlocksPersistAndAMissingFileResetsThem() {
		score(3, Config.kCharStud, 9);
		SaveManager.sharedSaveManager().unlock(SaveManager.unlockDog);
		SaveManager.sharedSaveManager().save();
		// A new SaveManager and a new launch read the saved values back; after save.dat is
		// deleted, load resets the score to 0 and locks the dog again.
		SaveManager.mSharedSaveManager = new SaveManager();
		Robolectric.buildActivity(StickyJumpActivity.class).setup();
		assertEquals(9, SaveManager.sharedSaveManager().getScore(3, Config.kCharStud));
		assertFalse(SaveManager.sharedSaveManager().isLocked(SaveManager.unlockDog));
		assertTrue(activity.getFileStreamPath("save.dat").delete());
		SaveManager.sharedSaveManager().load();
		assertEquals(0, SaveManager.sharedSaveManager().getScore(3, Config.kCharStud));
		assertTrue(SaveManager.sharedSaveManager().isLocked(SaveManager.unlockDog));
	}

	@Test
	public void eachDifficultyHasItsTableAndKeepsOnlyAHigherScore() {
		for (int difficulty = 1; difficulty <= 4; difficulty++) {
			// Difficulty d gets character d a 5 then a 3; only the higher is kept, and every other
			// cell stays 0.
			score(difficulty, difficulty, 5);
			score(difficulty, difficulty, 3);
		}
		for (int difficulty = 1; difficulty <= 4; difficulty++)
			for (int character = 0; character < 8; character++)
				assertEquals(character == difficulty ? 5 : 0, SaveManager.sharedSaveManager().getScore(difficulty, character));
	}

	@Test
	public void saveFileHoldsTheTablesTheUnlocksAndTheirCheckValue() throws Exception {
		SaveManager.sharedSaveManager().unlock(SaveManager.unlockShark);
		score(2, Config.kCharMini, 17);
		score(4, Config.kCharDolphin, 40);
		// The file is read right after setScore with no save call, so setScore writes it.
		ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(new File(activity.getFilesDir(), "save.dat").toPath()));
		// Thirty-four big-endian ints make 136 bytes: four tables of 8 at offsets 0, 8, 16 and 24,
		// the unlock value at 32 and, at 33, the XOR of all others, here 17 ^ 40 ^ unlockShark.
		int[] ints = new int[34];
		data.asIntBuffer().get(ints);
		int[] expected = new int[34];
		expected[8 + Config.kCharMini] = 17;
		expected[24 + Config.kCharDolphin] = 40;
		expected[32] = SaveManager.unlockShark;
		expected[33] = 17 ^ 40 ^ SaveManager.unlockShark;
		assertEquals(136, data.capacity());
		assertArrayEquals(expected, ints);
	}
}
