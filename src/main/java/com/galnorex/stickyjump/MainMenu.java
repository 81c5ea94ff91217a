/*
 * Builds the title screen as a cocos2d scene: a background, four stacked sprite buttons, a small
 * text link and a hidden image button, with the menu music looping. The constructor clears cached
 * sprite frames, moves the ad banner to the top of the screen, sets sound volumes, preloads and
 * starts the music, then calls initUI to build the nodes. The play, more-games, top-scores and
 * how-to-play handlers each play the click effect, replace the running scene and post a change
 * that moves the banner back to the bottom. Buttons reach their handlers through method-name
 * strings, so those names must stay exactly as written.
 */
package com.galnorex.stickyjump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class MainMenu extends CCLayer
{
	
	CCMenuItemImage removeads;
	boolean bQueud;
	boolean bAlert;
	
	/**
	 * Wraps a new MainMenu layer in a fresh scene and tags it with Config.kMainMenuTag, so the
	 * running scene can be told apart by its tag.
	 */
	public static CCScene scene() 
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new MainMenu();
		scene.addChild(layer);
		
		scene.setTag(Config.kMainMenuTag);

		return scene;
	}
	
	protected MainMenu()
	{
		Context context = CCDirector.sharedDirector().getActivity();
		
		bQueud = false;
		bAlert = false;
		
		// Empties the shared frame cache so that frames left by the previous screen are dropped
		// before initUI loads this screen's plists.
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		
		// Ad banner goes to the top of the screen while in the main menu
		final MoPubView adView = CCDirector.sharedDirector().getActivity().findViewById(11110011).findViewById(1100);
	    // post queues the layout change on the banner view's UI thread, because Android views must
	    // be changed there rather than on the thread that builds this layer.
	    adView.post(new Runnable() {
				@Override
				public void run() {
					
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 
				            RelativeLayout.LayoutParams.WRAP_CONTENT);

		            // ALIGN_PARENT_TOP fixes the vertical edge, so CENTER_IN_PARENT only centres
		            // the banner horizontally.
		            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		            
		            adView.setLayoutParams(layoutParams);
				}
			});
		
		SoundEngine.sharedEngine().setSoundVolume(1);
		SoundEngine.sharedEngine().setEffectsVolume(1);
		
		SoundEngine.sharedEngine().preloadSound(context, R.raw.menu_bg_music);
		// The true flag makes the background music loop.
		SoundEngine.sharedEngine().playSound(context, R.raw.menu_bg_music, true);
		
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.menu_button);
		
		initUI();
	}
	
	public void update(){
		
	}
	
	public void exitScene(){
		
	}
	
	/*
	 * UI
	 */
	public void initUI(){

		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(),
				R.raw.menu_button);
		

    	// The sprites below are built with the true flag, which looks their names up as frames in
    	// this cache instead of loading files, so these plists must be added before any sprite is
    	// made.
    	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg1.plist");
    	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg2.plist");
		
    	final float swidth = CCDirector.sharedDirector().winSize().width;
    	final float sheight = CCDirector.sharedDirector().winSize().height;
    	
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("MainMenu-hd.plist");
    	
    	
    	CCSprite mainBg;
    	
    	mainBg =	CCSprite.sprite("imgMainBG.png",true);
    	
    	mainBg.setPosition(swidth/2,sheight/2);
    	
    	this.addChild(mainBg);
    	
    	// Play sits at the screen centre and each further button 72 lower: on a 640-high screen
    	// they land at y 320, 248, 176 and 104.
    	CCMenuItemSprite b1,b3,b4,b5;
    	
    	// The selector string is resolved to a method of this layer by name, so renaming a handler
    	// breaks its button.
    	b1 = CCMenuItemSprite.item(
    			CCSprite.sprite("b2Play_up.png",true),
    			CCSprite.sprite("b2Play_down.png",true),
    			this, "handle_b2Play");
    	b1.setPosition(swidth/2,sheight/2);
    	
    	
    	b3 = CCMenuItemSprite.item(
    			CCSprite.sprite("b2MoreGames_up.png",true),
    			CCSprite.sprite("b2MoreGames_down.png",true),
    			this, "handle_b2MoreGames");
    	b3.setPosition(swidth/2,sheight/2-72);
    	
    	
    	b4 = CCMenuItemSprite.item(
    			CCSprite.sprite("b2TopScore_up.png",true),
    			CCSprite.sprite("b2TopScore_down.png",true),
    			this, "handle_b2TopScores");
    	b4.setPosition(swidth/2,sheight/2-72*2);
    	
    	
    	b5 = CCMenuItemSprite.item(
    			CCSprite.sprite("b2HowToPlay_up.png",true),
    			CCSprite.sprite("b2HowToPlay_down.png",true),
    			this, "handle_b2HowToPlay");
    	b5.setPosition(swidth/2,sheight/2-72*3);


    	// Clears the shared in-game flag so that code reading Config sees that play is not
    	// running.
    	Config.sharedConfig().bIsIngame = false;
     	
		CCMenuItemLabel label = CCMenuItemLabel.item(CCLabel.makeLabel("Privacy Policy", "ARIAL", 14), this, "openPrivacy");
		// With the label's centred anchor, x = width - w/2 - 25 puts its right edge 25 in from the
		// right side, and y = h/2 + 25 puts its bottom edge 25 up; for example, a width of 960 and
		// a label width of 100 give x 885.
		label.setPosition(CCDirector.sharedDirector().winSize().width-label.getBoundingBox().size.width/2-25,label.getBoundingBox().size.height/2+25);
		label.setColor(ccColor3B.ccBLACK);
		CCMenu mnu1 = CCMenu.menu(label);
		// A CCMenu starts at the screen centre; moving it to the origin makes the item positions
		// set above act as screen coordinates.
		mnu1.setPosition(CGPoint.ccp(0,0));
    	addChild(mnu1,1000);
 	
		
		
		removeads =  CCMenuItemImage.item("RemoveAdsDown-hd.png", "RemoveAdsUp-hd.png", this, "buyRemoveAds");
		removeads.setScale(1.5f);
		// The bounding box is read after setScale, so it already holds the 1.5× size; x is the
		// screen width minus two thirds of that width, and y is one third of its height.
		removeads.setPosition(CGPoint.ccp(CCDirector.sharedDirector().winSize().width-removeads.getBoundingBox().size.width/1.5f,removeads.getBoundingBox().size.height/3));
		// While disabled and hidden, the button neither draws nor reacts to touches, although it
		// stays in the menu.
		removeads.setIsEnabled(false); 
		removeads.setVisible(false);
     	CCMenu mnu2 = CCMenu.menu(removeads,b1,b5,b3,b4);

     	mnu2.setPosition(CGPoint.ccp(0,0));
     	// Scaling the whole menu enlarges every item in it, including the Remove Ads button on top
     	// of its own 1.5 scale.
     	mnu2.setScale(1.2f);
    	addChild(mnu2,1000);
    }
    
    /**
     * Sets the shared level to 1 before the character select scene is built from it.
     */
    public void handle_b2Play(Object sender)
    {
    	
    	if(!bQueud){
        	Config.sharedConfig().nLevel = 1;
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),
    				R.raw.menu_button);
    		// The scene swap is requested first; the banner moves later, when its UI thread runs
    		// the posted runnable.
    		CCDirector.sharedDirector().replaceScene(CharacterSelect.scene());
    		
    		final MoPubView adView = CCDirector.sharedDirector().getActivity().findViewById(11110011).findViewById(1100);
    	    adView.post(new Runnable() {
					@Override
					public void run() {
						
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, 
					            RelativeLayout.LayoutParams.WRAP_CONTENT);

			            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			            // Uses the same horizontal centring as the constructor, but pins the
			            // banner to the bottom edge.
			            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			            
			            adView.setLayoutParams(layoutParams);
					}
				});
    		
    	}
    }
    
    public void handle_b2MoreGames(Object sender)
    {
    	if(!bQueud){
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),
    				R.raw.menu_button);
    		CCDirector.sharedDirector().replaceScene(MoreGames.scene());
    		
    		final MoPubView adView = CCDirector.sharedDirector().getActivity().findViewById(11110011).findViewById(1100);
    	    adView.post(new Runnable() {
					@Override
					public void run() {
						
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, 
					            RelativeLayout.LayoutParams.WRAP_CONTENT);

			            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			            
			            adView.setLayoutParams(layoutParams);
					}
				});
    	}
    	
    }
    
    public void handle_b2HowToPlay(Object sender)
    {
    	if(!bQueud){
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),
    				R.raw.menu_button);
    		CCDirector.sharedDirector().replaceScene(HowToPlay.scene());
    		
    		final MoPubView adView = CCDirector.sharedDirector().getActivity().findViewById(11110011).findViewById(1100);
    	    adView.post(new Runnable() {
					@Override
					public void run() {
						
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, 
					            RelativeLayout.LayoutParams.WRAP_CONTENT);

			            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			            
			            adView.setLayoutParams(layoutParams);
					}
				});
    	}
    }
    
    public void handle_b2TopScores(Object sender)
    {
    	
    	if(!bQueud){
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),
    				R.raw.menu_button);
    		CCDirector.sharedDirector().replaceScene(TopScores.scene());
    		
    		final MoPubView adView = CCDirector.sharedDirector().getActivity().findViewById(11110011).findViewById(1100);
    	    adView.post(new Runnable() {
					@Override
					public void run() {
						
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, 
					            RelativeLayout.LayoutParams.WRAP_CONTENT);

			            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			            
			            adView.setLayoutParams(layoutParams);
					}
				});
    	}
    }
	
	public void buyRemoveAds(Object sender)
    {
    }
	
	public void openPrivacy(Object sender){
		
		String tempUrl="www.game-studio.example/privacysj.html";
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+tempUrl));
		CCDirector.sharedDirector().getActivity().startActivity(i);

	}
}
