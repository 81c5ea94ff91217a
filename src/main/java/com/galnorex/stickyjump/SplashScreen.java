/*
 * Shows a white screen that crossfades two splash images and then switches to the main menu.
 * Sprite A fades out over 0.75 s while sprite B waits 0.75 s and then runs animateSplash, which
 * fades it in, holds it and fades it out over 2.25 s. After its own 2.25 s delay, sprite B's
 * sequence calls mainMenu, so both sequences end at 3 s.
 */
package com.galnorex.stickyjump;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SplashScreen extends CCColorLayer
{
    public static CCScene scene()
    {
    	CCScene scene = CCScene.node();
    	scene.setTag(Config.kSplashTag);
    	// Opaque white: all four channels are 255.
    	CCLayer layer = new SplashScreen(ccColor4B.ccc4(255,255,255,255));
    	scene.addChild(layer);
        return scene;
    }
    
    protected SplashScreen(ccColor4B color)
    {
        super(color);
        
        CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
        
        CGSize winSize = CCDirector.sharedDirector().winSize();
        
        //Animation
        CCSprite sprSplashA = CCSprite.sprite("DefaultA-hd.png");
        sprSplashA.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height/2.0f));
        this.addChild(sprSplashA);
        
        CCSprite sprSplashB = CCSprite.sprite("DefaultB-hd.png");
        sprSplashB.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height/2.0f));
        // Starts fully transparent, so B shows only once animateSplash fades it in.
        sprSplashB.setOpacity(0);
        this.addChild(sprSplashB);
        
        CCFadeOut splashFadeOut    = CCFadeOut.action(0.75f);
        // CCCallFuncN passes the node running the action, here sprite B, as the sender.
        CCCallFuncN changeSplashB         = CCCallFuncN.action(this,"animateSplash");
        CCCallFuncN enterMainMenu         = CCCallFuncN.action(this,"mainMenu");
        
        sprSplashA.runAction(splashFadeOut);
        sprSplashB.runAction(CCSequence.actions(CCDelayTime.action(0.75f),changeSplashB,CCDelayTime.action(2.25f),enterMainMenu));
        
        // Releases all sounds loaded by earlier scenes; MainMenu preloads its own sounds again.
        SoundEngine.sharedEngine().realesAllSounds();
    }
    
    public void animateSplash(Object sender)
    {
    	// The cast holds because only the sequence on sprite B calls this method.
    	CCSprite sprite = (CCSprite)sender;
    	CCFadeIn splashFadeIn		= CCFadeIn.action(0.75f);
    	CCFadeOut splashFadeOut		= CCFadeOut.action(0.75f);
    	sprite.runAction(CCSequence.actions(splashFadeIn,CCDelayTime.action(0.75f),splashFadeOut));
    }
    
    public void mainMenu(Object sender)
    {
    	CCDirector.sharedDirector().replaceScene(MainMenu.scene());
    }
}
