/*
 * Shows a full-screen instructions image, and any touch returns to the main menu.
 */
package com.galnorex.stickyjump;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class HowToPlay extends CCLayer {
	CGSize winSize = CCDirector.sharedDirector().winSize(); 
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new HowToPlay();
		scene.addChild(layer);
		scene.setTag(Config.kHowToTag);
		return scene;
	}
	
	
	public HowToPlay()
	{
		isTouchEnabled_ = true;
		
		CCSprite bg = CCSprite.sprite("HowToPlay-hd.png");
		bg.setPosition( CCDirector.sharedDirector().winSize().width/2 , CCDirector.sharedDirector().winSize().height/2);
		addChild(bg);
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CCDirector.sharedDirector().replaceScene(MainMenu.scene());
		return true;
	}
	
	

}
