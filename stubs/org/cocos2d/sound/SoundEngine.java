/*
 * Stand-in for the cocos2d-android engine's SoundEngine, which no registry serves, and for the
 * audio device behind it: each sound is opened from its raw resource, and what plays is kept.
 */
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Plays no audio, unlike the cocos2d-android engine, and only records requests. Opening a resource
 * reads just one byte, and pausing, volume and looping only set fields that the getters report.
 */
public class SoundEngine {
	private static SoundEngine shared;

	private final HashSet<Integer> sounds = new HashSet<Integer>(), effects = new HashSet<Integer>();
	private final ArrayList<Integer> playedEffects = new ArrayList<Integer>();
	private int music;
	private boolean looping, paused;
	private float soundVolume = 1, effectsVolume = 1;

	public static SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	public static void purgeSharedEngine() {
		shared = null;
	}

	private static void open(Context context, int resId) {
		try (InputStream in = context.getResources().openRawResource(resId)) {
			in.read();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void preloadSound(Context context, int resId) {
		open(context, resId);
		sounds.add(resId);
	}

	public void playSound(Context context, int resId, boolean loop) {
		if (!sounds.contains(resId))
			preloadSound(context, resId);
		music = resId;
		looping = loop;
		paused = false;
	}

	public void pauseSound() {
		paused = true;
	}

	public void resumeSound() {
		paused = false;
	}

	public void realesAllSounds() {
		sounds.clear();
		music = 0;
	}

	public void preloadEffect(Context context, int resId) {
		open(context, resId);
		effects.add(resId);
	}

	public void playEffect(Context context, int resId) {
		if (!effects.contains(resId))
			preloadEffect(context, resId);
		playedEffects.add(resId);
	}

	public void realesAllEffects() {
		effects.clear();
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	/** The music resource playing, 0 for none. */
	public int getPlayingSound() {
		return paused ? 0 : music;
	}

	public boolean isLooping() {
		return looping;
	}

	public float getSoundVolume() {
		return soundVolume;
	}

	/** The effects played, oldest first. */
	public List<Integer> getPlayedEffects() {
		return playedEffects;
	}
}
