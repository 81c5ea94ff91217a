/*
 * Builds the difficulty menu that appears after a character has been picked. Each of the four
 * buttons writes a player count of 1 to 4 into the shared Config. It then releases the loaded
 * sounds, preloads the background track that matches Config's nChar, and switches to the InGame
 * scene. Back returns to CharacterSelect.
 */
package com.galnorex.stickyjump;

import android.content.Context;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class GameModeMenu extends CCLayer {

	public static final int kTagImgMainBG = 0;
	public static final int kTagImgPanel = 1;
	public static final int kTagB2Easy_up = 2;
	public static final int kTagB2Easy_down = 3;
	public static final int kTagImgMode = 4;
	public static final int kTagB2Medium_up = 5;
	public static final int kTagB2Medium_down = 6;
	public static final int kTagB2Hard_up = 7;
	public static final int kTagB2Hard_down = 8;
	public static final int kTagB2Insane_up = 9;
	public static final int kTagB2Insane_down = 10;
	CCMenu menu;
	/**
	 * Starts as null; animOutroCallback does nothing until it holds a scene.
	 */
	CCNode nextScene = null;
	public GameModeMenu() {
		initUI();
	}
	
	/**
	 * Wraps a new layer in a scene tagged Config.kGameModeTag.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new GameModeMenu();
		scene.addChild(layer);
		scene.setTag(Config.kGameModeTag);
		return scene;
	}

	public void initUI() {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg1.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg2.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("GameMode-hd.plist");
		
		// The half-transparent panel goes at z 0, and the mainBg variable is then reused for the
		// full background at z -1 behind it.
		CCSprite mainBg = CCSprite.sprite("imgPanel.png", true);
		mainBg.setPosition(CCDirector.sharedDirector().winSize().width / 2,
				CCDirector.sharedDirector().winSize().height / 2);
		mainBg.setOpacity(128);		
		addChild(mainBg, 0);
		
		mainBg = CCSprite.sprite("defaultBg1.png", true);
		mainBg.setPosition(CCDirector.sharedDirector().winSize().width / 2,
				CCDirector.sharedDirector().winSize().height / 2);
		addChild(mainBg, -1);
		
		
		float swidth = CCDirector.sharedDirector().winSize().width;
		float sheight = CCDirector.sharedDirector().winSize().height;		
		
		CCMenuItemSprite easyButton = CCMenuItemSprite.item( CCSprite.sprite("b2Easy_up.png", true),
															 CCSprite.sprite("b2Easy_down.png", true),
														     this,
														     "handle_b2Easy");
		// The four buttons are spaced 96 units apart and centred on the middle of the screen:
		// +144, +48, -48, -144.
		easyButton.setPosition(swidth / 2, (sheight / 2)+144);
		
		CCMenuItemSprite mediumButton = CCMenuItemSprite.item(  CCSprite.sprite("b2Medium_up.png", true),
				 												CCSprite.sprite("b2Medium_down.png", true),
				 												this, 
				 												"handle_b2Medium");
		
		mediumButton.setPosition(swidth / 2, (sheight / 2) + 48);
		
		CCMenuItemSprite hardButton = CCMenuItemSprite.item(    CCSprite.sprite("b2Hard_up.png", true),
																CCSprite.sprite("b2Hard_down.png", true),
																this, 
																"handle_b2Hard");
		
		hardButton.setPosition( swidth / 2, (sheight / 2)-48);
		
		CCMenuItemSprite insaneButton = CCMenuItemSprite.item(  CCSprite.sprite("b2Insane_up.png", true),
																CCSprite.sprite("b2Insane_down.png", true),
																this, 
																"handle_b2Insane");
		
		insaneButton.setPosition( swidth / 2, (sheight / 2)-144);
		
		
		
		CCMenuItemImage backMenu = CCMenuItemImage.item("back_up-hd.png", "back_down-hd.png", this, "backMenu");	
		
		// Placed from its unscaled bounding box and then doubled, matching the back button in
		// CharacterSelect.
		backMenu.setPosition(CGPoint.ccp(backMenu.getBoundingBox().size.width/1,backMenu.getBoundingBox().size.height/1.8f));
		backMenu.setScale(2);
		// The menu is set to the origin so that the item positions above stay in layer
		// coordinates.
		CCMenu mnu = CCMenu.menu(backMenu, easyButton, mediumButton, hardButton, insaneButton);
		mnu.setPosition(CGPoint.ccp(0,0));
		addChild(mnu,1000);
	}
	
	public void backMenu(Object sender)
	{
		// Unlike CharacterSelect's back handler, this one plays no click sound.
		CCDirector.sharedDirector().replaceScene(CharacterSelect.scene());
	}
	
	public void animOutroCallback() {
		if (nextScene != null) {
			// The cast requires nextScene to be a CCScene; a node of any other type would fail
			// here.
			CCDirector.sharedDirector().replaceScene((CCScene) nextScene);
		}
	}
	
	/**
	 * The four difficulty handlers are identical except for the nPlayers value they store.
	 */
	public void handle_b2Easy(Object sender)
	{
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.menu_button);
		// The "easy" button sets 1; medium, hard and insane set 2, 3 and 4.
		Config.sharedConfig().nPlayers = 1;
		Context context = CCDirector.sharedDirector().getActivity();
		// Sounds loaded earlier are released before the one track the game will use is preloaded.
		SoundEngine.sharedEngine().realesAllSounds();
		// Shark gets shark_bgm, Dolphin gets dolphin_bgm, Dog gets park_bg, and any other
		// character gets default_bg.
		if(Config.sharedConfig().nChar == Config.kCharShark)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.shark_bgm);
		else if(Config.sharedConfig().nChar == Config.kCharDolphin)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.dolphin_bgm);
		else if(Config.sharedConfig().nChar == Config.kCharDog)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.park_bg);
		else
			SoundEngine.sharedEngine().preloadSound(context, R.raw.default_bg);
		
		
		// The preload must finish before the switch so that InGame finds the track already loaded.
		CCDirector.sharedDirector().replaceScene(InGame.scene());
	}
	
	public void handle_b2Medium(Object sender)
	{
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.menu_button);
		Config.sharedConfig().nPlayers = 2;
		Context context = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().realesAllSounds();
		if(Config.sharedConfig().nChar == Config.kCharShark)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.shark_bgm);
		else if(Config.sharedConfig().nChar == Config.kCharDolphin)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.dolphin_bgm);
		else if(Config.sharedConfig().nChar == Config.kCharDog)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.park_bg);
		else
			SoundEngine.sharedEngine().preloadSound(context, R.raw.default_bg);
		
		
		CCDirector.sharedDirector().replaceScene(InGame.scene());
	}
	
	public void handle_b2Hard(Object sender)
	{
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.menu_button);
		Config.sharedConfig().nPlayers = 3;
		Context context = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().realesAllSounds();
		if(Config.sharedConfig().nChar == Config.kCharShark)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.shark_bgm);
		else if(Config.sharedConfig().nChar == Config.kCharDolphin)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.dolphin_bgm);
		else if(Config.sharedConfig().nChar == Config.kCharDog)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.park_bg);
		else
			SoundEngine.sharedEngine().preloadSound(context, R.raw.default_bg);
		
		
		CCDirector.sharedDirector().replaceScene(InGame.scene());
	}
	
	public void handle_b2Insane(Object sender)
	{
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.menu_button);
		Config.sharedConfig().nPlayers = 4;
		Context context = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().realesAllSounds();
		if(Config.sharedConfig().nChar == Config.kCharShark)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.shark_bgm);
		else if(Config.sharedConfig().nChar == Config.kCharDolphin)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.dolphin_bgm);
		else if(Config.sharedConfig().nChar == Config.kCharDog)
			SoundEngine.sharedEngine().preloadSound(context, R.raw.park_bg);
		else
			SoundEngine.sharedEngine().preloadSound(context, R.raw.default_bg);
		
		
		CCDirector.sharedDirector().replaceScene(InGame.scene());
	}
	
}
