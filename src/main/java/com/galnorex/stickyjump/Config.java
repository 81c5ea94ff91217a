/*
 * Holds the game's shared settings in one instance built when the class loads, reached through
 * sharedConfig. Menus write the chosen character and player count into it, and later scenes read
 * them back.
 */
package com.galnorex.stickyjump;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class Config {

	/**
	 * Tags set on each scene so that the scene can be identified.
	 */
	public static final int kSplashTag = 10001;
	public static final int kMainMenuTag = 10002;
	public static final int kMoreGamesTag = 10003;
	public static final int kTopScoresTag = 10004;
	public static final int kHowToTag = 10005;
	public static final int kCharSelectTag = 10006;
	public static final int kGameModeTag = 10007;
	public static final int kInGameTag = 10008;
	/**
	 * Character ids 0 to 7, which CharacterSelect cycles through in this order.
	 */
	public static final int kCharRegular = 0;
	public static final int kCharCheer    = 1;
	public static final int kCharMini  = 2;
	public static final int kCharDoughy  = 3;
	public static final int kCharStud  = 4;
	public static final int kCharDog  = 5;
	public static final int kCharShark  = 6;
	public static final int kCharDolphin  = 7;
	public static int zoneInterstitial = 1;
	public static int zoneBottomBanner = 2;
	
	/**
	 * Built during class initialisation, and the constructor calls CCDirector, so the director
	 * must be usable before Config is first touched.
	 */
	public static Config mSharedConfig = new Config();
	
	public static Config sharedConfig()
	{
		return mSharedConfig;
	}
	
	// current number of players
	public int nPlayers = 2;
	
	// current playable character
	public int nChar = Config.kCharShark;
	// level of the character
	public int nLevel = 1;
	
	private class PlayerConfig {
		float jumpSpeed;
		float jumpHeight;		
	};
	
	public PlayerConfig [] aPlayerConfig = new PlayerConfig[7];
	// min speed when swing rope;
	float 	fMinRopeSpeed = 200;
	// max speed when swing rope;
	float 	fMaxRopeSpeed = 450;
	boolean 	bIpad, bIsIngame = false;
	
	float  	fBgVolume = 1.0f;
	boolean 	bIsAudioOff = false;
	int		nCounterForAd = 0;
	// adzone 
	boolean nAdZone;
	
	// size of the win
	CGSize 	winSize;
	
	
	public Config()
	{
		// winSize is read once, when the instance is built, and is never refreshed after that.
		winSize = CCDirector.sharedDirector().winSize();
	}
}
