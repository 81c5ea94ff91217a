/*
 * Shows a screen promoting two other games, each with a sprite button and a caption image, plus a
 * back button to the main menu. initUI loads the MainUI frame plist and layers the nodes by z
 * order: background at 0, panel at 1, title and captions at 2, and the menu at 1000 on top. The
 * game buttons open a store page through an ACTION_VIEW intent, and the back button replaces this
 * scene with a new MainMenu scene.
 */
package com.galnorex.stickyjump;

import android.content.Intent;
import android.net.Uri;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;

public class MoreGames extends CCLayer {

	CCMenu menu;

	public static CCScene scene() 
	{
		CCScene scene = CCScene.node();
		
		CCLayer layer = new MoreGames();
		scene.addChild(layer);
		
		scene.setTag(Config.kMoreGamesTag);
		return scene;
	}
	
	
	public MoreGames(){
		initUI();
	}
	
	public void initUI(){

		// Frames named below with the true flag are looked up in this cache, so the plist must be
		// loaded before they are made.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("MainUI-hd.plist");
    	

    	CCSprite mainBg;
    	mainBg =	CCSprite.sprite("defaultBg1.png",true);

    	mainBg.setPosition(CCDirector.sharedDirector().winSize().width/2,CCDirector.sharedDirector().winSize().height/2);
    	
    	this.addChild(mainBg);
    	
    	
    	CCSprite bgPanel;
    	
    	bgPanel =	CCSprite.sprite("imgIndexPanel.png",true);
    	bgPanel.setPosition(CCDirector.sharedDirector().winSize().width/2,CCDirector.sharedDirector().winSize().height/2);
    	
    	this.addChild(bgPanel,1);
    	
    	
    	
    	//Labels
    	CCSprite moreGamesLabel;
    	
    	moreGamesLabel =	CCSprite.sprite("imgMoreGamesLabel.png",true);
    	// The title's centre sits 106 below the top of the screen, whatever the screen height.
    	moreGamesLabel.setPosition(CCDirector.sharedDirector().winSize().width/2,CCDirector.sharedDirector().winSize().height-106);
    	
    	this.addChild(moreGamesLabel,2);
    	
    	
    	
    	CCSprite imgGame1;
    	
		imgGame1 = CCSprite.sprite("imgPimplePopperLabel.png",true);
		// Captions use fixed x values rather than fractions of the width, and sit 100 below their
		// buttons, which are at mid-height.
		imgGame1.setPosition(570,CCDirector.sharedDirector().winSize().height/2-100);
		this.addChild(imgGame1,2);
		
    	CCSprite imgGame2;
    	imgGame2 = CCSprite.sprite("imgHairPlucker.png",true);
    	imgGame2.setPosition(382,CCDirector.sharedDirector().winSize().height/2-100);
    	this.addChild(imgGame2,2);
    	
    	//menu
    	CCMenuItemSprite imgGame1b,imgGame2b;
    	
		imgGame1b = CCMenuItemSprite.item(
				CCSprite.sprite("b2PimplePopper_up.png",true),
				CCSprite.sprite("b2PimplePopper_down.png",true),
				this, "handle_b2Game1");
		imgGame1b.setPosition(560,CCDirector.sharedDirector().winSize().height/2);


		imgGame2b = CCMenuItemSprite.item(
				CCSprite.sprite("b2HairPlucker_up.png",true),
				CCSprite.sprite("b2HairPlucker_down.png",true),
				this, "handle_b2Game2");
		imgGame2b.setPosition(382,CCDirector.sharedDirector().winSize().height/2);
    	
    	CCMenuItemImage continueButton = CCMenuItemImage.item("back_up-hd.png", "back_down-hd.png", this, "handle_b2Continue");
    	// The position is computed from the unscaled box, and the scale set afterwards grows the
    	// button about its centre: a 40 by 20 image is placed at (100, 40), then drawn 80 by 40
    	// with its left edge at 60.
    	continueButton.setPosition(continueButton.getBoundingBox().size.width/2+80,continueButton.getBoundingBox().size.height/2+30);
    	continueButton.setScale(2.0f);
    	
	    CCMenu menu = CCMenu.menu(imgGame1b,imgGame2b,continueButton);
	  	menu.setPosition(0,0);
		addChild(menu,1000);
    	
	}
	
	/**
	 * Builds a fresh MainMenu scene, so its constructor runs again: the frame cache is cleared,
	 * the music is restarted and the banner is moved to the top.
	 */
	public void handle_b2Continue(Object sender)
    {

		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),
				R.raw.menu_button);
		CCDirector.sharedDirector().replaceScene(MainMenu.scene());

    }

	/**
	 * Opens a store listing over http through whichever app handles ACTION_VIEW for that URL.
	 */
	public void handle_b2Game1(Object sender)
    {

		String tempUrl="market.android.com/details?id=com.example.pp";
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+tempUrl));
			CCDirector.sharedDirector().getActivity().startActivity(i);
	
    }
	public void handle_b2Game2(Object sender)
    {
			String tempUrl="market.android.com/details?id=com.example.hairplucker";
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+tempUrl));
			CCDirector.sharedDirector().getActivity().startActivity(i);
    }
	
	public void handle_b2Game3(Object sender)
    {
    
			String tempUrl="itunes.apple.com/us/app/coffee-cafe/id440045363?mt=8";
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+tempUrl));
    }
	
	public void handle_b2Game4(Object sender)
    {
    
			String tempUrl="itunes.apple.com/us/app/me-so-ramen/id435852129?mt=8";
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+tempUrl));
    }
}
