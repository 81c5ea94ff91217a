/*
 * Shows a character picker over a half-transparent panel, where the arrow buttons cycle csChar
 * through the eight ids 0 to 7 and wrap at both ends. setCharacter redraws the looping animation
 * and the name and price labels for the current id. Tapping the animated character stores csChar
 * in the shared Config as nChar and opens GameModeMenu, whose music choice reads it. The bQueud
 * and bTouchEnabled flags gate the handlers, and dismissHud clears both.
 */
package com.galnorex.stickyjump;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CharacterSelect extends CCLayer {

	CCSprite sprLocked, sprUnlocked;	
	CCNode nextScene;	
	CCSprite sprChar;
	CCMenu menu;
	CCBitmapFontAtlas lCharType, lPrice;
	/**
	 * Wraps a new layer in a scene tagged Config.kCharSelectTag, the same pattern every menu here
	 * uses to build its scene.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new CharacterSelect();
		scene.addChild(layer);
		scene.setTag(Config.kCharSelectTag);
		return scene;
	}
	
	// currently selected character
	int csChar;
	// size of the win
	CGSize 	winSize;
	/**
	 * bQueud blocks the back and arrow handlers while true, and bTouchEnabled gates buyCharacter;
	 * dismissHud returns both to their idle values.
	 */
	boolean bAlert, bIsLocked, bTouchEnabled = true, bQueud = false;
	protected CharacterSelect() {
		// Turns on touch delivery so that ccTouchesBegan receives taps on the character sprite.
		isTouchEnabled_ = true;
		initUI();
	}
	
	public void initUI()
	{
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.default_landing);
		
		// The frame sheets go into the shared cache before any sprite below is built from them.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg1.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg2.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("CharacterMenu-hd.plist");
		
		CCSprite blackPanel = CCSprite.sprite("imgPanel.png", true);		
		blackPanel.setPosition( CCDirector.sharedDirector().winSize().width/2,  
								CCDirector.sharedDirector().winSize().height/2);
		// An opacity of 128 out of 255 leaves the panel about half see-through over the background
		// drawn at z -1.
		blackPanel.setOpacity(128);		
		addChild(blackPanel, 0);
		
		CCSprite mainBg = CCSprite.sprite("defaultBg1.png", true);		
		mainBg.setPosition( CCDirector.sharedDirector().winSize().width/2,  
							CCDirector.sharedDirector().winSize().height/2);		
		addChild(mainBg, -1);
		
		CCSprite title = CCSprite.sprite("imgTitle.png", true);		
		title.setPosition( CCDirector.sharedDirector().winSize().width/2,  
						   CCDirector.sharedDirector().winSize().height-100);
		
		addChild(title, 1);
		
		// The last argument names the handler method on this layer, so renaming
		// handleB2LeftArrow_upTouch means changing this string too.
		CCMenuItemSprite leftButton = CCMenuItemSprite.item( 	CCSprite.sprite("b2LeftArrow_up.png", true),
																CCSprite.sprite("b2LeftArrow_down.png", true),
																 this, 
																"handleB2LeftArrow_upTouch");
		
		// The arrows sit 180 units in from the left and right edges, at half the screen height.
		leftButton.setPosition(180, CCDirector.sharedDirector().winSize().height/2);
		
		CCMenuItemSprite rightButton = CCMenuItemSprite.item(	CCSprite.sprite("b2RightArrow_up.png", true),
																CCSprite.sprite("b2RightArrow_down.png", true),
																 this, "handleB2RightArrow_upTouch");
		
		rightButton.setPosition(CCDirector.sharedDirector().winSize().width-180, CCDirector.sharedDirector().winSize().height/2);
		
		sprLocked = CCSprite.sprite("imgLocked.png", true);		
		sprLocked.setVisible(false);
		sprUnlocked = CCSprite.sprite("imgUnlocked.png", true);		
		sprUnlocked.setVisible(false);
		bIsLocked = true;
		float scaleLock = 0.75f;
		
		sprLocked.setScale(scaleLock);
		sprLocked.setPosition( 	CCDirector.sharedDirector().winSize().width/2,  
								CCDirector.sharedDirector().winSize().height/2-220);
		sprUnlocked.setScale(scaleLock);
		// The unlocked badge copies the locked badge's scale and position, so the two images
		// overlap exactly.
		sprUnlocked.setPosition(sprLocked.getPosition());
		
		lPrice = CCBitmapFontAtlas.bitmapFontAtlas( "$0.99", "charType-hd.fnt");
		lPrice.setScale(0.8f);
		lPrice.setPosition(	CCDirector.sharedDirector().winSize().width/2,
				CCDirector.sharedDirector().winSize().height/2 - 120);
		addChild(lPrice, 2);

		addChild(sprLocked, 1);
		addChild(sprUnlocked, 1);
		checkCharacterLock();
		
		// winSize must be set before setCharacter runs, because setCharacter centres sprChar from
		// it.
		winSize = CCDirector.sharedDirector().winSize();
		//load animations
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("charSelect-hd.plist");
				
		// charSelect-hd.plist is loaded just above so that setCharacter can look up frames named
		// like "Regular0.png" in the shared cache.
		sprChar = CCSprite.sprite("Regular0.png", true);
		csChar = 0;
		sprChar.setScale(0.85f);
		sprChar.setPosition(CGPoint.ccp(winSize.width / 2, (winSize.height / 2) - 100));
		addChild(sprChar);
		sprChar.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
		lCharType = CCBitmapFontAtlas.bitmapFontAtlas("Sticky Sam", "charType-hd.fnt");
		// lCharType becomes a child of blackPanel, so this position is in panel space: 12 right of
		// the panel's centre and its own height plus 20 above the panel's bottom.
		lCharType.setPosition(CGPoint.ccp(blackPanel.getContentSize().width/2+12, lCharType.getContentSize().height+20));
		// Every node setCharacter touches (the lock badges, lPrice, sprChar, lCharType) and
		// winSize must exist by this call; it also plays the click sound once on open.
		setCharacter();
		
		// The tag passed here is csChar, which is 0 (Regular) at this point.
		blackPanel.addChild(lCharType, 1, csChar);
		
		CCMenuItemImage label = CCMenuItemImage.item("back_up-hd.png", "back_down-hd.png", this, "backMenu");	
		// The back item is placed from its unscaled bounding box, one width right and height/1.8
		// up, and only then doubled in size.
		label.setPosition(CGPoint.ccp(label.getBoundingBox().size.width/1,label.getBoundingBox().size.height/1.8f));
		label.setScale(2);
		CCMenu mnu = CCMenu.menu(label, rightButton, leftButton);
		
		// With the menu at the origin, item positions read as layer coordinates; z 1000 keeps the
		// buttons above every other child.
		mnu.setPosition(CGPoint.ccp(0,0));
		addChild(mnu, 1000);

		
	}
	
	public void backMenu(Object sender)
	{
		// Leaving is ignored while bQueud is set.
		if(!bQueud)
		{
			Context context = CCDirector.sharedDirector().getActivity();
			SoundEngine.sharedEngine().playEffect(context, R.raw.menu_button);
			CCDirector.sharedDirector().replaceScene(MainMenu.scene());
		}
	}
	
	/**
	 * Rebuilds the display for csChar, which the arrow handlers keep within 0 to 7, and plays the
	 * click sound on each call.
	 */
	public void setCharacter()
	{
		Context context = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().playEffect(context, R.raw.menu_button);
		// Regular needs no purchase check; every other id goes through isCharacterPurchased.
		if(csChar == Config.kCharRegular)
		{
			sprLocked.setVisible(false);
			sprUnlocked.setVisible(false);
			lPrice.setVisible(false);
		}
		else
		{
			if(!isCharacterPurchased()) //locked
			{
				sprLocked.setVisible(false);
				sprUnlocked.setVisible(false);
				lPrice.setVisible(false);
			}
			else //unlocked
			{
				sprLocked.setVisible(false);
				sprUnlocked.setVisible(false);
				lPrice.setVisible(false);
			}
		}
		
		String charType = new String();
		int maxFrame = 0;
		CGPoint charPos = new CGPoint();
		float fAnimDelay = 0.2f;
		if(csChar == Config.kCharRegular)
		{
			charType = "Regular";
			maxFrame = 2;
		}
		else if(csChar == Config.kCharCheer)	
		{
			charType = "Cheerleader";
			maxFrame = 4;
			// Only non-Regular ids set lPrice, so Regular leaves whatever text the label already
			// holds.
			lPrice.setString("$1.99");

		}
		else if(csChar == Config.kCharMini)	
		{
			charType = "Mini";
			maxFrame = 2;
			lPrice.setString("$0.99");
		}
		else if(csChar == Config.kCharDoughy)	
		{
			charType = "Doughy";
			maxFrame = 2;
			lPrice.setString("$0.99");
		}
		else if(csChar == Config.kCharStud)	
		{
			charType = "Stud";
			maxFrame = 4;
			lPrice.setString("$0.99");
		}
		else if(csChar == Config.kCharDog)	
		{
			charType = "Dog";
			maxFrame = 3;
			lPrice.setString("$1.99");
		}
		else if(csChar == Config.kCharShark)	
		{
			charType = "Shark";
			maxFrame = 2;
			lPrice.setString("$1.99");
		}
		else if(csChar == Config.kCharDolphin)	
		{
			charType = "Dolphin";
			maxFrame = 2;
			lPrice.setString("$0.99");
			
		}
		charPos.x = winSize.width/2;
		charPos.y = winSize.height/2;
		
		sprChar.setPosition(charPos.x, charPos.y);		
		
	
		
		// Stopping the old RepeatForever first keeps animations from piling up on sprChar when the
		// player keeps switching.
		sprChar.stopAllActions();
		sprChar.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s%d.png", charType, 0)));
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		
		// For Dog, with maxFrame 3, frame 0 is added again right after frame 1, which gives the
		// four-frame loop Dog0, Dog1, Dog0, Dog2.
		for (int i = 0; i < maxFrame; i++) {
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s%d.png", charType, i)));
			if (csChar == Config.kCharDog && i == 1)
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s%d.png", charType, i-1)));
		}
		
		// Each frame lasts 0.2 s, so Cheerleader's 4 frames make a 0.8 s cycle and Regular's 2
		// frames make a 0.4 s cycle.
		CCAnimation frameAnim = CCAnimation.animation("Sample", fAnimDelay, frames);
		CCAction animationAction = CCRepeatForever.action(CCAnimate.action(frameAnim));
		sprChar.runAction(animationAction);
		
		// Regular is shown as "Sticky Sam"; every other character is shown under its frame prefix.
		if(csChar == Config.kCharRegular)
			lCharType.setString("Sticky Sam");
		else
			lCharType.setString( String.format("%s", charType));
		
		

		
	}
	public void checkCharacterLock()
	{		
		
		
	}
	
	public void exitScene()
	{
		CCDirector.sharedDirector().replaceScene(GameModeMenu.scene());
	}
	
	
	
	public void handleB2LeftArrow_upTouch(Object sender) {
		if(!bQueud)
		{
			bIsLocked = true;
			// Going left from 0 wraps to 7 (Dolphin).
			csChar--;
			if (csChar<0)
				csChar = 7;		
			
			checkCharacterLock();
			setCharacter();
		}
	}
	
	public void handleB2RightArrow_upTouch(Object sender) {
		if(!bQueud)
		{
			bIsLocked = true;
			// Going right from 7 wraps back to 0 (Regular).
			csChar++;
			if (csChar>7)
				csChar = 0;		
			
			checkCharacterLock();
			setCharacter();
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		//Get the position of the current touch and convert it to the Cocos2D GL
        CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		if(CGRect.containsPoint(sprChar.getBoundingBox(), location))	
		{
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.default_landing);
			this.unscheduleAllSelectors();
			// The choice goes into the shared Config, where GameModeMenu reads nChar to pick the
			// background track.
			Config.sharedConfig().nChar = csChar;
			CCDirector.sharedDirector().replaceScene(GameModeMenu.scene());
		}		
		
		// The touch is reported as handled whether or not it hit the character.
		return true;
	}
	
	public boolean isCharacterPurchased()
	{
		
		boolean bRet = false;
		// Each paid character's flag doubles from id to id and equals 1 << csChar: Cheer (1)
		// passes 2, Mini (2) passes 4, and so on up to Dolphin (7), which passes 128.
		switch(csChar)
		{
			case Config.kCharRegular:
			bRet = true;
			break;
			case Config.kCharCheer:
			if(!SaveManager.sharedSaveManager().isLocked(2))
				bRet = true;
			break;
			case Config.kCharMini:
			if(!SaveManager.sharedSaveManager().isLocked(4))
				bRet = true;
			break;
			case Config.kCharDoughy:
			if(!SaveManager.sharedSaveManager().isLocked(8))
				bRet = true;
			break;
			case Config.kCharStud:
			if(!SaveManager.sharedSaveManager().isLocked(16))
				bRet = true;
			break;
			case Config.kCharDog:
			if(!SaveManager.sharedSaveManager().isLocked(32))
				bRet = true;
			break;
			
			case Config.kCharShark:
			if(!SaveManager.sharedSaveManager().isLocked(64))
				bRet = true;
			break;
			
			case Config.kCharDolphin:
			if(!SaveManager.sharedSaveManager().isLocked(128))
				bRet = true;
			break;
			// Ids outside the known eight count as purchased.
			default:
				bRet = true;
		}			
		
		return bRet;
	}


	public void checkInternetConnection()
	{
		
	}
	
	public int getProductIndex()
	{
		return csChar;
	}
	
	public void buyCharacter()
	{
		if(bTouchEnabled)
		{
			// The flag stays cleared until dismissHud runs, so repeated taps are ignored in the
			// meantime.
			bTouchEnabled = false;			
			getProductIndex();
		}
	}
	
	public void unlockCharacter()
	{
		
	}
	
	public void timeout(float arg)
	{
		// dismissHud ignores its argument, so the 3 has no effect; both flags are simply reset.
		dismissHud(3);
	}
	
	public void dismissHud(float arg)
	{
		bTouchEnabled = true;
		bQueud = false;
	}
	
	public void savePurchaseResult()
	{
		
	}
	
	
}
