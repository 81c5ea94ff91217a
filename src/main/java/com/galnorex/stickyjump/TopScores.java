/*
 * Builds the top-scores scene, tagged kTopScoresTag, from a background, two overlapping index-card
 * sprites, difficulty labels and a menu of back, left and right buttons. Only one card is visible
 * at a time. changeIndexCard clears the visible card's score labels, swaps card and arrow
 * visibility, then fills the newly shown card through displayScoresArray, which reads SaveManager
 * scores. initUI ends by calling changeIndexCard, so the screen opens on card A. The back button
 * returns to MainMenu.
 */
package com.galnorex.stickyjump;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.sound.SoundEngine;

public class TopScores extends CCLayer {
	
	CCSprite sprIndexCardA;
	CCSprite sprIndexCardB;
	CCMenu menu;

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		TopScores layer = new TopScores();
		scene.addChild(layer);
		scene.setTag(Config.kTopScoresTag);
		
		return scene;
	}
	
	public TopScores(){
		initUI();
	}
	
	public void initUI(){
		
		// Frames must be in the cache before the sprites below are created from them.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("MainUI-hd.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg1.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("topscoreindex1.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("topscoreindex2.plist");
		
		CCLayer layer = CCLayer.node();
		addChild(layer);
		
		CCSprite mainBg = CCSprite.sprite("defaultBg1.png", true);
		mainBg.setPosition(CCDirector.sharedDirector().winSize().width / 2,
                CCDirector.sharedDirector().winSize().height / 2);
		layer.addChild(mainBg);
		
		this.sprIndexCardA = CCSprite.sprite("imgIndex1new.png", true);
		this.sprIndexCardA.setPosition(CCDirector.sharedDirector().winSize().width / 2,
                CCDirector.sharedDirector().winSize().height / 2);
		layer.addChild(this.sprIndexCardA);
		
		this.sprIndexCardB = CCSprite.sprite("imgIndex2new.png", true);
		this.sprIndexCardB.setPosition(CCDirector.sharedDirector().winSize().width / 2,
                CCDirector.sharedDirector().winSize().height / 2);
		layer.addChild(this.sprIndexCardB);
		
		CCMenuItemImage label = CCMenuItemImage.item("back_up-hd.png", "back_down-hd.png", this, "exitScene");
		// Centres the back button 80 px right of its half-width and 30 px below the top edge; the
		// 2x scale is applied afterwards, so the unscaled size sets this position.
		label.setPosition(label.getBoundingBox().size.width / 2 + 80.0f, 
                CCDirector.sharedDirector()
                .winSize().height - (label.getBoundingBox().size.height / 2) - 30.0f);
		label.setScale(2.00f);
		
		// B starts visible so that the changeIndexCard call at the end of initUI flips to A and
		// fills it with columns 0, 1, 4 and 3.
		this.sprIndexCardA.setVisible(false);
		this.sprIndexCardB.setVisible(true);
		
		CCBitmapFontAtlas lDifficulty = CCBitmapFontAtlas.bitmapFontAtlas("EASY\n\nMEDIUM\n\nHARD\n\nINSANE!!", "PointFont-hd.fnt");
		lDifficulty.setAnchorPoint(0.0f, 0.0f);
		lDifficulty.setPosition(200.0f,144.0f);
		lDifficulty.setScale(0.6f);
		layer.addChild(lDifficulty);
		
		// Stretches the background, cards, difficulty text and score labels 1.6x across and 1.3x
		// down; the menu is added to this layer, not to the inner one, so it is not scaled.
		layer.setScaleY(1.3f);
		layer.setScaleX(1.6f);
		
		CCMenuItemSprite left = CCMenuItemSprite.item(CCSprite.sprite("b2LeftArrow_up.png", true), CCSprite.sprite("b2LeftArrow_down.png", true), this, "changeIndexCard");
		left.setPosition(left.getBoundingBox().size.width / 2, 
				left.getBoundingBox().size.height / 2);
		left.setVisible(false);
		left.setIsEnabled(false);
		
		CCMenuItemSprite right = CCMenuItemSprite.item(CCSprite.sprite("b2RightArrow_up.png", true), CCSprite.sprite("b2RightArrow_down.png", true), this, "changeIndexCard");
		right.setPosition(CCDirector.sharedDirector().winSize().width - (right.getBoundingBox().size.width / 2), 
				right.getBoundingBox().size.height / 2);		
		
		// Order matters: changeIndexCard fetches the menu by tag 10101 and takes child 0 as left
		// and child 1 as right.
		CCMenu menu = CCMenu.menu(left, right, label);
		menu.setTag(10101);
		menu.setPosition(0.0f, 0.0f);
		this.addChild(menu,500);	
		// Besides filling card A, this first call also plays the button sound when the screen
		// opens.
		changeIndexCard(this);
	}
	
	
	
	public void changeIndexCard(Object sender){
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.menu_button);
		
		// Removes the old score labels, which are the only children the cards receive, before the
		// cards swap.
		if (this.sprIndexCardA.getVisible())
			this.sprIndexCardA.removeAllChildren(true);
		else if (this.sprIndexCardB.getVisible())
			this.sprIndexCardB.removeAllChildren(true);
		
		CCMenuItemSprite left = (CCMenuItemSprite) getChildByTag(10101).getChildren().get(0);
		CCMenuItemSprite right = (CCMenuItemSprite) getChildByTag(10101).getChildren().get(1);
		
		// Going from A to B shows columns 2, 5, 6 and 7 at x 200, 320, 440 and 560, and only the
		// left arrow stays usable.
		if (this.sprIndexCardA.getVisible()){
			
			left.setVisible(true);
			left.setIsEnabled(true);
			right.setVisible(false);
			right.setIsEnabled(false);
			
			this.sprIndexCardA.setVisible(false);
			this.sprIndexCardB.setVisible(true);
			
			//insert scores
			this.displayScoresArray(2, 200);
			this.displayScoresArray(5, 320);
			this.displayScoresArray(6, 440);
			this.displayScoresArray(7, 560);
			
		}else{
			
			left.setVisible(false);
			left.setIsEnabled(false);
			right.setVisible(true);
			right.setIsEnabled(true);
			this.sprIndexCardA.setVisible(true);
			this.sprIndexCardB.setVisible(false);
			
			//insert scores
			this.displayScoresArray(0, 200);
			this.displayScoresArray(1, 320);
			this.displayScoresArray(4, 440);
			this.displayScoresArray(3, 560);
			
		}
	}
	
	/**
	 * Adds one column of four scores, for i from 1 to 4, to whichever card is visible, so callers
	 * must set visibility first; y starts at 350 and drops by label height plus 12, e.g. a 20-high
	 * label gives 350, 318, 286, 254.
	 */
	public void displayScoresArray(int character, int posX){
		int posY=350;
		for (int i=1; i<5; i++){
			int score = SaveManager.sharedSaveManager().getScore(i, character);
			CCBitmapFontAtlas lScore = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d", score), "PointFont-hd.fnt");
			lScore.setScale(0.5f);
			lScore.setPosition(posX,posY);
			
			if (this.sprIndexCardA.getVisible()){
				this.sprIndexCardA.addChild(lScore,1,99);
			}
			
			else{
				this.sprIndexCardB.addChild(lScore,1,99);
			}
			
			// The int cast truncates, so fractional label heights round each step down.
			posY = (int) (posY - (lScore.getContentSize().height+12.0f));
		}
		
	}

	public void exitScene(Object sender){
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.menu_button);
		// The whole top-scores scene is replaced, so its cards and labels go with it.
		CCDirector.sharedDirector().replaceScene(MainMenu.scene());
	}
}
