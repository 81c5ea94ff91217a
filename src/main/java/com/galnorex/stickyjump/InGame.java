/*
 * Runs one round of the jump-rope game as a cocos2d layer: it builds the background, players, rope
 * holders and score display from the shared Config settings, plays a 3-2-1 countdown, then swings
 * the rope in a loop until a player is hit or the level goal is reached. Each swing starts in
 * determineRopeVelocity, which picks a speed and calls moveRope and animateRopeHolders. moveRope
 * slides an invisible hit strip across the players and moves the rope in front of and behind them,
 * and animateRopeHolders plays the holder and rope frames. When the rope frames finish,
 * determineRopeVelocity starts the next swing and resetRope then adds a point and, at the goal,
 * shows the level-up overlay. updateWithTime checks every frame whether the strip has reached a
 * player; a hit ends the round, saves the score and offers a retry. The flags bGameOver and
 * bLevelUp stop the loop once either is set, and touches pause the game, toggle audio or make a
 * player jump.
 */
package com.galnorex.stickyjump;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.types.ccColor4F;

/**
 * The layer owns every sprite of the round. Level, character, player count and audio state live in
 * the Config singleton, so a new InGame built for retry or continue picks up whatever level that
 * singleton holds at that moment.
 */
public class InGame extends CCLayer {


	/**
	 * Rope speed in points per second. A swing lasts window width divided by this speed, so with a
	 * 960-wide window 450 gives about 2.13 s and 650 about 1.48 s.
	 */
	private int kMaxRopeVelocity = 650;
	private int kMinRopeVelocity = 450;
	/**
	 * X where the hidden hit strip starts each swing; determineRopeVelocity moves it back here
	 * before every swing.
	 */
	private int kRopeCollisionStartX = 220;
	/**
	 * X the hit strip travels to, 90 points short of the right edge; for example 870 on a 960-wide
	 * window. The value is read from the director when the layer is constructed, so the director
	 * must already know its window size.
	 */
	private int kRopeCollisionEndX = (int) CCDirector.sharedDirector().winSize().width - 90;
	/**
	 * Common y of all players, 30 points above the screen centre; for example 350 on a 640-high
	 * window. The hit strip sits 45 points below this.
	 */
	private int kPlayerY = (int)CCDirector.sharedDirector().winSize().height/2 +30;
	private static final int kTagB2Continue_up  = 0;
	private static final int kTagB2Continue_down = 1;

	private static final int kTagB2MainMenu_up = 0;
	private static final int kTagB2MainMenu_down = 1;
	private static final int kTagB2Resume_up     = 2;
	private static final int kTagB2Resume_down   = 3;
	private static final int kTagB2TopScore_up  = 4;
	private static final int kTagB2TopScore_down = 5;
	private static final int kTagImgLevelUp = 2;
	
    /**
     * Window size, cached once at construction and used for most layout below.
     */
    CGSize s = CCDirector.sharedDirector().winSize();

    /**
     * Player objects in creation order, which is left to right. Touch handling and level-up read
     * entry 0, so at least one player must be added.
     */
    ArrayList maPlayers;
    /**
     * Holds exactly two sprites: index 0 is the back holder and index 1 the front holder.
     * animateRopeHolders, resetRope and ropeHolderFall read them by these indexes.
     */
    ArrayList maRopeHolders;
    /**
     * Index 0 is the left jump button and index 1 the right one, as read by ccTouchesBegan.
     */
    ArrayList maButtons;
    
    
    /**
     * Set when a player is hit and also on level-up. While set, updateWithTime checks no hits,
     * jump taps are ignored and determineRopeVelocity starts no new swing.
     */
    boolean bGameOver;
    /**
     * Set only by resetRope when the goal is reached. enableTouch reads it to decide whether to
     * show the retry button.
     */
    boolean bLevelUp;
    
    /**
     * Current rope speed, changed once per swing by determineRopeVelocity.
     */
    int nRopeVelocity;

    CCSprite sprRope;
    CCSprite sprBg;
    CCSprite sprCountdown;
    CCSprite sprAudio;
    CCSprite sprPause;
    /**
     * Hidden 5 by 23 strip that stands in for the rope's low point; a player is hit when this
     * strip overlaps them.
     */
    CCColorLayer ropeCollision;
    
    CCBitmapFontAtlas lGoal;
    CCBitmapFontAtlas lScore;
    CCBitmapFontAtlas lGoalScore;
    CCBitmapFontAtlas score;
    
    
    /**
     * Score shown on screen. setGoal seeds it with the level's starting value, and resetRope adds
     * one per completed swing.
     */
    int nScore;
    /**
     * Score at which resetRope triggers level-up.
     */
    int nGoal;
    /**
     * Number the countdown sprite will show next time startCountDown runs. It starts at 4 and each
     * call decrements it before use.
     */
    int nCountdown;
    
    
    /**
     * Builds the whole round. The constructor places the jump buttons, resets both flags, calls
     * initUI for everything else, enables touches and schedules updateWithTime to run every frame.
     */
    public InGame()
    {
    	// Sets the sound volume to the stored background level before any music starts; initUI
    	// mutes it again afterwards if audio is off.
    	SoundEngine.sharedEngine().setSoundVolume(Config.sharedConfig().fBgVolume);

        maPlayers = new ArrayList<Player>();
        maRopeHolders = new ArrayList<CCSprite>();
        maButtons = new ArrayList<CCSprite>();

        // Left jump button. It is centred horizontally at width/2.2 from the left edge, slightly
        // more than half its width, at y 50, and drawn at z 1000 above the game.
        CCSprite left = CCSprite.sprite("button-hd.png");
        left.setPosition(CGPoint.ccp((int)(left.getBoundingBox().size.width/2.2), 50));
        this.addChild(left,1000);
        maButtons.add(left);
        
        // Right jump button, mirrored from the right edge using the left button's width; both use
        // the same image.
        CCSprite right = CCSprite.sprite("button-hd.png");
        right.setPosition(CGPoint.ccp((int)(s.width - left.getBoundingBox().size.width/2.2), 50));
        this.addChild(right,1000);
        maButtons.add(right);
        

        this.bGameOver = false;
        this.bLevelUp = false;

        // initUI must run before the update is scheduled, because updateWithTime reads
        // ropeCollision, maPlayers and lScore, which initUI creates.
        initUI();
        isTouchEnabled_=true;
        this.schedule("updateWithTime");
        
		// Finds the ad view through the activity's view tree by these two ids.
		MoPubView adView = CCDirector.sharedDirector().getActivity().findViewById(11110011).findViewById(1100);
				  
		// View.post queues the layout change on the Android UI thread, where view properties must
		// be changed.
		adView.post(new Runnable() {
			@Override
			public void run() {
				// Wrap-content size, centred in the parent and pinned to its bottom edge.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				adView.setLayoutParams(params);
			}
		});
		
      
    }
    
    
    /**
     * Wraps a fresh InGame in a scene. The replay, continue and main-menu paths all use this to
     * start a new round.
     */
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();

        InGame layer = new InGame();

        scene.addChild(layer);
        
        // Tags the scene so other code can recognise the in-game scene by Config.kInGameTag.
        scene.setTag(Config.kInGameTag);


        return scene;
    }
    
    
    /**
     * Loads assets and creates every node of the round in a fixed order. Frame sheets come first
     * because sprites made with the true flag are looked up in the sprite-frame cache. setGoal
     * runs only after the goal and score labels exist, because it writes to them.
     */
    public void initUI()
    {
    	// Marks in the shared config that gameplay is on screen.
    	Config.sharedConfig().bIsIngame = true;
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("pausemenu-hd.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("levelUp-hd.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("ropeholder_animation-hd.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("newrope1.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("newrope2.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("speaker_pause-hd.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("charSelect-hd.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("countdown-hd.plist");
		
		// Effects are preloaded so the first countdown beep and swoosh don't stall while loading.
		Context context = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.startbeep);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.startgo);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.swoosh1);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.swoosh2);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.swoosh3);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.level_up_default);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.level_up_dog);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pool_fail);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pool_landing);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.menu_button);
		
		// Background and music depend on the character: the dog gets a park background, the shark
		// and dolphin share a water background with their own music, and every other character
		// gets the default background.
		if ( Config.sharedConfig().nChar == Config.kCharDog) {
			
			sprBg = CCSprite.sprite( "bgDog-hd.png");
			SoundEngine.sharedEngine().playSound(context,R.raw.park_bg,true);
		}
		else if ( Config.sharedConfig().nChar == Config.kCharShark || Config.sharedConfig().nChar == Config.kCharDolphin ) {
			
			sprBg = CCSprite.sprite("bgWater-hd.png");		
			if ( Config.sharedConfig().nChar == Config.kCharShark ) {
				SoundEngine.sharedEngine().playSound(context,R.raw.shark_bgm,true);
			}
			else {
				SoundEngine.sharedEngine().playSound(context,R.raw.dolphin_bgm,true);
			}
			
		}
		else {
			// Only this branch loads the defaultBg frames; resetRope relies on them for the
			// level-up background flicker, which it plays only for characters that took this
			// branch.
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg1.plist");
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("defaultBg2.plist");
	        // The default background starts on its first frame; resetRope later alternates it with
	        // defaultBg2.
	        sprBg = CCSprite.sprite("defaultBg1.png", true);
	        // If starting the looping track throws, it is preloaded and playback is retried from a
	        // Runnable posted to the OpenGL view.
	        try {
	        	SoundEngine.sharedEngine().playSound(context,R.raw.default_bg,true);
	        }
	        catch (Exception e) {
	        	SoundEngine.sharedEngine().preloadSound(context, R.raw.default_bg);    
	            CCDirector.sharedDirector().getOpenGLView().post(new Runnable() {
					@Override
					public void run() {
			        	SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(),R.raw.default_bg,true);
					}
	            });
	        }

		}
        // Every background is centred on the screen at z 0, behind all other nodes.
        sprBg.setPosition(CGPoint.ccp(s.width/2, s.height/2));
        this.addChild(sprBg, 0);
        
        // Players are created before the rope holders, so their z 2 sits between the back holder
        // (z 1) and the front holder (z 3).
        initPlayer();
        
        SoundEngine.sharedEngine().setSoundVolume(Config.sharedConfig().fBgVolume);

        // The white strip is never shown; only its bounding box and position are used for hit
        // tests in updateWithTime and for jump targeting in ccTouchesBegan.
        ropeCollision = CCColorLayer.node(ccColor4B.ccc4(255, 255, 255, 255), 5, 23);
        // The strip starts at x 220 and sits 45 points below the players' y.
        ropeCollision.setPosition(CGPoint.ccp(kRopeCollisionStartX, kPlayerY -45));
        ropeCollision.setVisible(false);
        this.addChild(ropeCollision);

        // The first swing starts from the minimum speed; determineRopeVelocity adds to it before
        // the first move.
        nRopeVelocity = kMinRopeVelocity;
        initRopeHolders();

        // The countdown sprite is created invisible, at scale 0 and opacity 0, and startCountDown
        // animates each number in.
        sprCountdown = CCSprite.sprite("countdown_3.png", true);
        sprCountdown.setPosition(CGPoint.ccp(s.width/2, s.height/2));
        this.addChild(sprCountdown, 400);
        sprCountdown.setScale(0);
        sprCountdown.setOpacity(0);
        // Set one above the first number shown, because startCountDown decrements before showing.
        // The four calls show 3, 2, 1 and 0.
        nCountdown = 4;


		// Queues four startCountDown calls at 0, 1, 2 and 3 seconds. Each runs as its own sequence
		// on the sprite, so they run in parallel with only the delays spacing them.
		for (int i = 0; i < 4; i++) {
		CCDelayTime delay = CCDelayTime.action(i);
		
		CCCallFuncN call = CCCallFuncN.action(this, "startCountDown");
		
		sprCountdown.runAction(CCSequence.actions(delay, call));
		
		}
    	
		
        // One static caption line anchored at the top-left corner; the goal and score numbers are
        // drawn as separate labels over it.
        lGoalScore = CCBitmapFontAtlas.bitmapFontAtlas("GOAL:        SCORE:", "InGameFont-hd.fnt");
        lGoalScore.setAnchorPoint(0, 1);
        lGoalScore.setPosition(CGPoint.ccp(0, s.height ));
        this.addChild(lGoalScore);
        lGoal = CCBitmapFontAtlas.bitmapFontAtlas("0", "InGameFont-hd.fnt");
        // The numbers are right-anchored, so they grow leftward from fixed right edges: x 250 for
        // the goal and x 690 for the score.
        lGoal.setAnchorPoint(1, 1);
        lGoal.setPosition(690-440, s.height );
        this.addChild(lGoal);
        lScore = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d",nScore), "InGameFont-hd.fnt");
        lScore.setAnchorPoint(1, 1);
        lScore.setPosition(690, s.height );
        this.addChild(lScore);
        
        // Pause icon in the top-right corner. ccTouchesBegan hit-tests its bounding box, and
        // pauseGame and handle_b2Resume swap its frame between Pause and Resume.
        sprPause = CCSprite.sprite("Pause.png", true);

        sprPause.setPosition(s.width-sprPause.getBoundingBox().size.width/2,s.height-lScore.getBoundingBox().size.height/2);
        sprPause.setScaleY(0.9f);
        
        this.addChild(sprPause, 100);
        
        sprAudio = CCSprite.sprite("AudioOn.png", true);
        
        // The audio icon sits one pause-icon width to the left of the pause icon, at the same
        // height.
        sprAudio.setPosition(CGPoint.ccp(sprPause.getPosition().x - sprPause.getBoundingBox().size.width, sprPause.getPosition().y));
        
        this.addChild(sprAudio, 100);
        

        // Seeds nScore and nGoal for the current level and writes both labels.
        setGoal();
  
        // Restores a saved mute: volume 0 and the off icon.
        if ( Config.sharedConfig().bIsAudioOff ) {
        	SoundEngine.sharedEngine().setSoundVolume(0);
        	sprAudio.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("AudioOff.png"));
        }
    }
    
    
    /**
     * Sets the starting score and goal from Config.nLevel, using one table for fewer than three
     * players and another for three or four. The score starts at the previous goal, so progress
     * appears continuous across levels.
     */
    public void setGoal() {
        if ( Config.sharedConfig().nPlayers < 3 ) {
        switch ( Config.sharedConfig().nLevel ) {
        //  0 -    5
        //  5 -   10
        // 10 -   20
        // 20 -   35
        // 35 -   50
        // 50 -   70 
        // 70 -   90
        case 1:{
            nScore = 0;
            nGoal = 5;
            break;
        }
        case 2:{
            nScore = 5;
            nGoal = 10;
            break;
        }
        case 3:{
            nScore = 10;
            nGoal = 20;
            break;
        }
        case 4:{
            nScore = 20;
            nGoal = 35;
            break;
        }
        case 5:{
            nScore = 35;
            nGoal = 50;
            break;
        }
        case 6:{
            nScore = 50;
            nGoal = 70;
            break;
        }
        case 7:{
            nScore = 70;
            nGoal = 90;
            break;
        }
        // Above level 7 with one or two players, the goal is one point above the starting score.
        // For example, level 8 gives 30*8+82 = 322 and 323, level 10 gives 40*10+140 = 540 and
        // 541, and level 12 gives 50*12+218 = 818 and 819.
        default:{
            if ( Config.sharedConfig().nLevel <= 9 ) {
                nScore = (30*Config.sharedConfig().nLevel + 90 -8);
                nGoal = (30*Config.sharedConfig().nLevel + 90 -7);
            }
            else if ( Config.sharedConfig().nLevel <= 11 ) {
                nScore = (40*Config.sharedConfig().nLevel + 150 - 10);
                nGoal = (40*Config.sharedConfig().nLevel + 150 -9);
            }
            else {
                nScore = (50*Config.sharedConfig().nLevel + 230 - 12);
                nGoal = (50*Config.sharedConfig().nLevel + 230 - 11);
            }
            break;
        }
        }
        }
        else {
        switch ( Config.sharedConfig().nLevel ) {
        //  0 -    5
        //  5 -   10
        // 10 -   20
        // 20 -   30 
        // 30 -   45
        // 45 -   60
        // 60 -   80
        // 80 -  100
        //100 -  125
        //125 -  150
        case 1:{
            nScore = 0;
            nGoal = 5;
            break;
        }
        case 2:{
            nScore = 5;
            nGoal = 10;
            break;
        }
        case 3:{
            nScore = 10;
            nGoal = 20;
            break;
        }
        case 4:{
            nScore = 20;
            nGoal = 30;
            break;
        }
        case 5:{
            nScore = 30;
            nGoal = 45;
            break;
        }
        case 6:{
            nScore = 45;
            nGoal = 60;
            break;
        }
        case 7:{
            nScore = 60;
            nGoal = 80;
            break;
        }
        case 8:{
            nScore = 80;
            nGoal = 100;
            break;
        }
        case 9:{
            nScore = 100;
            nGoal = 125;
            break;
        }
        case 10:{
            nScore = 125;
            nGoal = 150;
            break;
        }
        // Above level 10 with three or more players, the formula gives 30*level+139 and one more.
        // For example, level 11 starts at 469 with goal 470.
        default:{
            nScore = (30*Config.sharedConfig().nLevel) + 150-11;
            nGoal = (30*Config.sharedConfig().nLevel) + 150-10;
        }
        }
        }
        // The label is updated here; updateWithTime rewrites the score label every frame from
        // nScore.
        lGoal.setString(String.format("%d", nGoal));
        lScore.setString(String.format("%d", nScore));
    }
    
    /**
     * Called four times by the actions queued in initUI. Each call shows the next number by
     * scaling and fading it in over 0.5 s and out over 0.5 s. Calls 1 to 3 beep after 0.5 s. The
     * last call, with nCountdown 0, starts the first swing and plays the go sound.
     */
    public void startCountDown(Object sender) {
    	nCountdown--;

        // Resets scale and opacity before each number, because the previous call left the sprite
        // scaled to 0 and faded out.
        sprCountdown.setScale(0);
        sprCountdown.setOpacity(100);
    	CCScaleTo scaleUp = CCScaleTo.action(0.5f,1);
		CCScaleTo scaleDown = CCScaleTo.action(0.5f,0);
		
		CCFadeIn fadeIn = CCFadeIn.action(0.5f);
		CCFadeOut fadeOut = CCFadeOut.action(0.5f);
		
		CCSpawn spawnIn = CCSpawn.actions(scaleUp, fadeIn);
		CCSpawn spawnOut = CCSpawn.actions(fadeOut, scaleDown);
		

        // Frame name is built from the new count, so the sheet must hold countdown_3 down to
        // countdown_0.
        sprCountdown.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("countdown_%d.png", nCountdown)));
        
    	sprCountdown.runAction(CCSequence.actions(spawnIn,spawnOut));
    	
    	
    	if ( nCountdown > 0 ) {
    	this.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFunc.action(this, "playBeep")));
    	}
    	else {
    	// Gameplay begins here: determineRopeVelocity starts the first rope swing.
    	determineRopeVelocity();
    	this.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFunc.action(this, "playGo")));
    	
    	}
    }
    public void playBeep() {
    	Context context = CCDirector.sharedDirector().getActivity();
    	SoundEngine.sharedEngine().playEffect(context,R.raw.startbeep);
    }
    
    public void playGo() {
    	Context context = CCDirector.sharedDirector().getActivity();
    	SoundEngine.sharedEngine().playEffect(context,R.raw.startgo);
    }
    
    /**
     * Loads the frame sheets for the chosen character, then creates Config.nPlayers players at
     * kPlayerY. Player counts outside 1 to 4 add no players.
     */
    public void initPlayer() {

        // Defaults to the regular type; a character value not listed below keeps this type and
        // loads no animation sheet.
        Player.ePlayerType plyrType = Player.ePlayerType.ePlayerTypeRegular;
        switch (Config.sharedConfig().nChar) {
        case Config.kCharRegular: {
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("player_animations-hd.plist");
            plyrType = Player.ePlayerType.ePlayerTypeRegular;
            break;
        }
        case Config.kCharCheer: {
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("cheer_animation-hd.plist");
            plyrType = Player.ePlayerType.ePlayerTypeCheer;
            break;
        }
        case Config.kCharMini: {
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("mini_animation-hd.plist");
            plyrType = Player.ePlayerType.ePlayerTypeMini;
            break;
        }
        // Doughy and Stud also load the holder-fall frames used by ropeHolderFall; Shark and
        // Dolphin load the water versions below.
        case Config.kCharDoughy: {
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("holderfall_animation-hd.plist");
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("doughy_animation-hd.plist");
            plyrType = Player.ePlayerType.ePlayerTypeDoughy;
            break;
        }
        case Config.kCharStud: {
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("holderfall_animation-hd.plist");
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("stud_animation-hd.plist");
            plyrType = Player.ePlayerType.ePlayerTypeStud;
            break;
        }
        case Config.kCharDog: {
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("dog_fail-hd.plist");
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("dog_animation-hd.plist");
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("dogLevelUp-hd.plist");
            plyrType = Player.ePlayerType.ePlayerTypeDog;
            break;
        }
        case Config.kCharShark: {
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("waterholderfall_animation-hd.plist");
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("shark_animation-hd.plist");
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("bgWaterRed-hd.plist");
            plyrType = Player.ePlayerType.ePlayerTypeShark;
            break;
        }
        case Config.kCharDolphin: {
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("waterholderfall_animation-hd.plist");
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("dolphin_animation-hd.plist");
            plyrType = Player.ePlayerType.ePlayerTypeDolphin;
            break;
        }

        default:
            break;
        }
        
        // Positions are relative to the screen centre W/2 and the player width w.
        switch (Config.sharedConfig().nPlayers) {
        case 1: {
            Player plyr = Player.withPlayerType(plyrType);
            plyr.setPosition(s.width/2, kPlayerY);
            this.addChild(plyr,2);
            maPlayers.add(plyr);
            break;
        }
        // With two players, Doughy stands at W/2-0.5w and W/2+0.5w. The others stand at W/2-0.667w
        // and W/2+0.833w (minus w/1.5, then plus 1.5w per index).
        case 2: {
            for (int i = 0; i < 2; i++) {
                Player plyr = Player.withPlayerType(plyrType);
                
                if ( plyrType == Player.ePlayerType.ePlayerTypeDoughy ) {
                plyr.setPosition(CGPoint.ccp(s.width/2 - plyr.getBoundingBox().size.width/2 +(plyr.getBoundingBox().size.width)*i,kPlayerY));
                }
                else {
                    plyr.setPosition(CGPoint.ccp(s.width/2 - plyr.getBoundingBox().size.width/1.5f + (plyr.getBoundingBox().size.width*1.5f)*i,kPlayerY));
                }
                this.addChild(plyr,2);
                maPlayers.add(plyr);
            }
            break;
        }
        // Both branches compute the same spacing: W/2-0.8w, W/2 and W/2+0.8w.
        case 3: {
            for (int i = 0; i < 3; i++) {
                Player plyr = Player.withPlayerType(plyrType);
                
                if ( plyrType == Player.ePlayerType.ePlayerTypeDoughy ) {
                    plyr.setPosition(CGPoint.ccp(s.width/2 - plyr.getBoundingBox().size.width/1.25f +(plyr.getBoundingBox().size.width/1.25f)*i,kPlayerY));
                }
                else {
                    plyr.setPosition(CGPoint.ccp(s.width/2 - plyr.getBoundingBox().size.width/1.25f + (plyr.getBoundingBox().size.width/1.25f)*i,kPlayerY));
                }
                this.addChild(plyr,2);
                maPlayers.add(plyr);
            }
            break;
        }
        // With four players, Doughy stands at about W/2-0.91w, -0.14w, +0.63w and +1.40w. The
        // others stand at W/2-w, -0.33w, +0.33w and +w.
        case 4: {
            for (int i = 0; i < 4; i++) {
                Player plyr = Player.withPlayerType(plyrType);
                
                if ( plyrType == Player.ePlayerType.ePlayerTypeDoughy ) {
                    plyr.setPosition(CGPoint.ccp(s.width/2 - plyr.getBoundingBox().size.width/1.1f +(plyr.getBoundingBox().size.width/1.3f)*i,kPlayerY));
                }
               else {
                   plyr.setPosition(CGPoint.ccp(s.width/2 - plyr.getBoundingBox().size.width/1 + (plyr.getBoundingBox().size.width/1.5f)*i,kPlayerY));
               }
                this.addChild(plyr,2);
                maPlayers.add(plyr);
            }
            break;
        }
        default:
            break;
        }
    }
    
    /**
     * Creates the back holder, the rope and the front holder, and stores the holders as back then
     * front in maRopeHolders. Z 1 and 3 put the holders behind and in front of the players at z 2.
     */
    public void initRopeHolders() {
    	// Makes sure the director is not left paused, so the countdown and swing actions queued
    	// for this scene run.
    	CCDirector.sharedDirector().resume();
    	CCSprite sprBack = CCSprite.sprite( "backholder1.png", true);
        sprBack.setScale( 0.8f );
        
        // For the shark and dolphin the holders sit 8 points further apart vertically, and the
        // rope is stretched 5% taller and lowered 2 points.
        float extra = 0;
        
        if ( Config.sharedConfig().nChar == Config.kCharShark || Config.sharedConfig().nChar == Config.kCharDolphin ) {
        	extra = 8;
        }
        
        sprBack.setPosition(CGPoint.ccp(s.width/2,s.height/2 + sprBack.getBoundingBox().size.height+extra));
        this.addChild(sprBack, 1);

        if ( Config.sharedConfig().nChar == Config.kCharShark ) {
        	sprRope = CCSprite.sprite("rope2.png", true);
        }
        else {
	        sprRope = CCSprite.sprite("rope1.png", true);
        }
        
        sprRope.setPosition(CGPoint.ccp(s.width/2+18,s.height/2 + 50));
        
        this.addChild(sprRope, 2);
        // The rope starts behind the players; moveRope later brings it in front of them for part
        // of each swing.
        ropeToBack();
        
        if ( Config.sharedConfig().nChar == Config.kCharShark || Config.sharedConfig().nChar == Config.kCharDolphin ) {
        	sprRope.setScaleY(1.05f);
        	sprRope.setPosition(CGPoint.ccp(sprRope.getPosition().x, sprRope.getPosition().y-2));
        }
        
        CCSprite sprFront = CCSprite.sprite("frontholder1.png", true);
        sprFront.setScale( 1.2f );
        
        sprFront.setPosition(CGPoint.ccp(s.width/2,s.height/2 - sprFront.getBoundingBox().size.height/2-extra));
        this.addChild(sprFront, 3);
        
        maRopeHolders.add(sprBack);
        maRopeHolders.add(sprFront);

    }
    
    /**
     * Plays one swing's frames. The back and front holders each play 9 frames at duration/9, where
     * duration is window width divided by nRopeVelocity, so they finish with the hit strip. For
     * example, at width 960 and speed 480 the duration is 2 s and each frame lasts 0.222 s.
     */
    public void animateRopeHolders() {
        CCSprite back = (CCSprite) maRopeHolders.get(0);

        ArrayList<CCSpriteFrame> frames=new ArrayList<CCSpriteFrame>();

        for(int i=0;i<9;i++){
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("backholder%d.png", (i+1))));
        }

        // ccpDistance from (width,0) to (0,0) is just the window width.
        CCAnimate animationAction = CCAnimate.action(CCAnimation.animation("watwat",
                        (CGPoint.ccpDistance(CGPoint.ccp(s.width,0), CGPoint.ccp(0, 0))/(nRopeVelocity*1.0f))/9, frames), false);

        back.runAction(animationAction);
        
        CCSprite front = (CCSprite) maRopeHolders.get(1);

        frames=new ArrayList<CCSpriteFrame>();

        for(int i=0;i<9;i++){
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("frontholder%d.png", (i+1))));
        }

        animationAction = CCAnimate.action(CCAnimation.animation("watwat2",
                    (CGPoint.ccpDistance(CGPoint.ccp(s.width,0), CGPoint.ccp(0, 0))/(nRopeVelocity*1.0f))/9, frames), false);

        front.runAction(animationAction);
        
        frames = new ArrayList<CCSpriteFrame>();

        // The rope plays 27 frames at duration/29 each, so it ends at 27/29 of the swing; at 2 s
        // that is about 0.069 s per frame and 1.86 s in total.
        for(int i=0;i<27;i++){
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("rope%d.png",  (i+1) )));
        }

        animationAction = CCAnimate.action(CCAnimation.animation("watwat3",
                (CGPoint.ccpDistance(CGPoint.ccp(s.width,0), CGPoint.ccp(0, 0))/(nRopeVelocity*1.0f))/29, frames), false);
        
        CCCallFunc call2 = CCCallFunc.action(this, "resetRope");
        CCCallFunc call1 = CCCallFunc.action(this, "determineRopeVelocity");
        
        // The sequence starts the next swing before scoring this one. A hit stops sprRope's
        // actions, so neither call runs and a failed swing earns no point.
        CCSequence seq = CCSequence.actions(animationAction, call1, call2);
        
        sprRope.runAction(seq);
        
        
        // Plays one of three swoosh effects, chosen with equal chance.
        Random rand = new Random();
        int x = rand.nextInt(3);
        
        int nSwoosh;
        
        if (x == 0) {
        	nSwoosh = R.raw.swoosh1;
        }
        else if ( x == 1 ) {
        	nSwoosh = R.raw.swoosh2;
        }
        else {
        	nSwoosh = R.raw.swoosh3;
        }
        SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),nSwoosh);

    }

    /**
     * Picks the next speed and starts a swing. Below 650 the speed rises by a random 10 to 19, so
     * 450 becomes 460 to 469. At 650 or above it drops to a random value from 450 to 649.
     */
    public void determineRopeVelocity() {
    	Random rand = new Random();
    	
        // Cancels any strip move still in progress and returns the strip to its start x, so every
        // swing begins from x 220.
        ropeCollision.stopAllActions();
        ropeCollision.setPosition(CGPoint.ccp(kRopeCollisionStartX, ropeCollision.getPosition().y));
        if ( nRopeVelocity < kMaxRopeVelocity ) {
    		int x = rand.nextInt(10) + 10;
    		nRopeVelocity +=  x; 
        }
        else {
        	nRopeVelocity = rand.nextInt(kMaxRopeVelocity - kMinRopeVelocity) + kMinRopeVelocity;
        }
        // After a hit or a level-up the speed still changes but no swing starts, which ends the
        // loop.
        if ( !bGameOver && !bLevelUp ) {
       	 moveRope();
       	 animateRopeHolders();
        }
    }
    
    
    
    /**
     * Z 1 puts the rope behind the players at z 2.
     */
    public void ropeToBack() {
    	
    	this.reorderChild(sprRope, 1);
    	
    }
    
    /**
     * Z 3 draws the rope above the players.
     */
    public void ropeToFront() {
    
    	this.reorderChild(sprRope,3);
    	
    	
    }
    
    /**
     * Times one swing from duration = width / nRopeVelocity. The hit strip waits 60% of the swing
     * and then moves to the end x during the last 40%. The rope goes in front of the players at
     * 20% and back behind them at 55%. For example, at 2 s the strip moves from 1.2 s to 2.0 s and
     * the rope is in front from 0.4 s to 1.1 s.
     */
    public void moveRope() {
    	
    	float duration = (CGPoint.ccpDistance(CGPoint.ccp(0,0),CGPoint.ccp(s.width,0))/(nRopeVelocity * 1.0f));
    	
    	CCDelayTime delay = CCDelayTime.action(duration * 0.60f);
    	
        CCMoveTo move = CCMoveTo.action(duration * 0.40f, CGPoint.ccp(kRopeCollisionEndX,ropeCollision.getPosition().y));
        CCSequence seq = CCSequence.actions(delay,move);
        ropeCollision.runAction(seq);
        
        // The rope is forced behind first, so each swing starts from the same layering even if the
        // previous one was cut short while the rope was in front.
        this.ropeToBack();
        
        CCDelayTime d1 = CCDelayTime.action(duration * 0.2f);
        CCCallFunc s1 = CCCallFunc.action(this, "ropeToFront");
        
        CCDelayTime d2 = CCDelayTime.action(duration * 0.35f);
        
        CCCallFunc s2 = CCCallFunc.action(this, "ropeToBack");
        
        CCSequence ropeSeq = CCSequence.actions(d1,s1,d2,s2);
        sprRope.runAction(ropeSeq);
    }
    
    /**
     * Runs after each completed rope animation and adds one point. At the goal it freezes the
     * rope, plays the level-up effects, increments Config.nLevel and shows a continue button that
     * starts the next level. For example, on level 1 the fifth completed swing takes the score
     * from 4 to 5 and triggers level-up.
     */
    public void resetRope() {
    	
    	nScore += 1;
    	if ( nScore >= nGoal ) {
    		
        	// The dog, dolphin and shark keep a still background; every other character's
        	// background flickers between its two default frames every 0.3 s.
        	if ( Config.sharedConfig().nChar == Config.kCharDog || Config.sharedConfig().nChar == Config.kCharDolphin || Config.sharedConfig().nChar == Config.kCharShark) {
    			
        	}
        	else {
        	
            	ArrayList<CCSpriteFrame> newFrames = new ArrayList<CCSpriteFrame>();
    	
    	        newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("defaultBg1.png"));
    	        newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("defaultBg2.png"));
    	       
    	        CCAnimation loopanim =  CCAnimation.animation("yemen", 0.3f,newFrames);
    	        CCAnimate looping = CCAnimate.action(loopanim,false);
    	        CCRepeatForever repeat = CCRepeatForever.action(looping);   
    	        this.sprBg.runAction(repeat);
        	}
	    		
    		// Every player except sharks and dolphins plays its own level-up animation.
    		Iterator<Player> iter = maPlayers.iterator();
    		
    		while (iter.hasNext()) {
    			Player plyr = iter.next();
    			if ( plyr.type != Player.ePlayerType.ePlayerTypeShark && plyr.type != Player.ePlayerType.ePlayerTypeDolphin ) {
    				plyr.doLevel();
    			}
    		}
    		
	        // The level is incremented here, so the new scene that handle_b2Continue creates reads
	        // the next level in setGoal.
	        Config.sharedConfig().nLevel += 1;
	        	
	        // Stops the swing that determineRopeVelocity already started and shows the first frame
	        // of each holder and the rope2 frame of the rope.
	        sprRope.stopAllActions();
	        CCSprite front = (CCSprite) maRopeHolders.get(1);
	        
	        CCSprite back = (CCSprite) maRopeHolders.get(0);
	        back.stopAllActions();
	        front.stopAllActions();
	        
	        back.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("backholder1.png"));
	        front.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("frontholder1.png"));
	        sprRope.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("rope2.png"));

			// Setting bGameOver as well stops hit checks and jump taps while the overlay is up.
			this.bLevelUp = true;
			this.bGameOver = true;
			
			 // A fully transparent layer, raised 100 points, at z 999, that holds the continue
			 // button and level-up banner.
			 CCLayer lvlUpLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0));
		        lvlUpLayer.setPosition(0, 100);
		        lvlUpLayer.setTag(1234567);
		        this.addChild(lvlUpLayer,999);
		        
		    	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("levelUp-hd.plist");
		        
			 // Tapping this button calls handle_b2Continue, which loads a fresh scene at the new
			 // level.
			 CCMenuItemSprite continueButton = CCMenuItemSprite.item(CCSprite.sprite("b2Continue_up.png", true), CCSprite.sprite("b2Continue_down.png", true), this, "handle_b2Continue");
		        continueButton.setPosition(CCDirector.sharedDirector().winSize().width/2, CCDirector.sharedDirector().winSize().height/5 - 30);      
		        CCMenu mnu = CCMenu.menu(continueButton);
		        mnu.setPosition(0,0);
		        lvlUpLayer.addChild(mnu,1002);
		        
		        CCSprite lvl = CCSprite.sprite("imgLevelUp.png", true);
		        lvl.setScale(1.4f);
		        lvl.setOpacity(200);
		        lvl.setPosition(CCDirector.sharedDirector().winSize().width/2, CCDirector.sharedDirector().winSize().height/2);
		        lvlUpLayer.addChild(lvl);
		        
				// Player 0 decides which banner animation plays, four frames at 0.1 s looping
				// forever. The dog gets its own frames and every other type the imgLevelUp frames.
				Player plyr = (Player) maPlayers.get(0);
		        if ( plyr.type == Player.ePlayerType.ePlayerTypeDog) {
		        	
		        	ArrayList<CCSpriteFrame> newFrames = new ArrayList<CCSpriteFrame>();
		        	
		        	newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("DogLevelUp1.png"));
		        	newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("DogLevelUp2.png"));
		        	newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("DogLevelUp3.png"));
		        	newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("DogLevelUp4.png"));
		        	
		            CCAnimation loopanim =  CCAnimation.animation("haloworld", 0.1f,newFrames);
		            CCAnimate looping = CCAnimate.action(loopanim,false);
		            CCRepeatForever repeat = CCRepeatForever.action(looping);
		            lvl.runAction(repeat);
		        }
		        else {
		        	
		        	ArrayList<CCSpriteFrame> newFrames = new ArrayList<CCSpriteFrame>();
		        	
		        	newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("imgLevelUp.png"));
		        	newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("imgLevelUp2.png"));        	
		        	newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("imgLevelUp3.png"));        	
		        	newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("imgLevelUp4.png"));        	
		        	
		            CCAnimation loopanim =  CCAnimation.animation("haloworld", 0.1f,newFrames);
		            CCAnimate looping = CCAnimate.action(loopanim,false);
		            CCRepeatForever repeat = CCRepeatForever.action(looping);
		            lvl.runAction(repeat);
		        }
	        
	        this.ropeToBack();
	        
	
	        
	        if ( Config.sharedConfig().nChar == Config.kCharDog ) {
		        SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.level_up_dog);
	        }
	        else {
		        SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.level_up_default);
	        }
	        
	        // The interstitial also resets the retry counter and appears on each odd level above 1
	        // just reached. For example, going from level 2 to 3 shows it, and going from 3 to 4
	        // does not.
	        if ( Config.sharedConfig().nLevel%2 == 1 && Config.sharedConfig().nLevel > 1 ) {
		        
	        	Config.sharedConfig().nCounterForAd = 0;
	        	showInterstitial();
	        }
    	}
    }
    
    /**
     * Per-frame hit test while a round is live. A player is hit when the strip's box overlaps
     * theirs, their x is within fCollisionRange of the strip, and the strip's x is within 15
     * points of the player's x. Only the first hit player is handled; the loop then stops. The
     * score label is refreshed every frame in all states.
     */
    public void updateWithTime(float dt){
        if ( !bGameOver && !bLevelUp ) {
            Iterator iter = maPlayers.iterator();
            while (iter.hasNext()){
                Player plyr = (Player)iter.next();



            if ( CGRect.intersects(plyr.getBoundingBox(),ropeCollision.getBoundingBox()) && !bLevelUp
                    && !(Math.abs(plyr.getPosition().x - ropeCollision.getPosition().x) > plyr.fCollisionRange) ) {
            	float offset = 15.0f;
            	if ( bLevelUp ) {
            		break;
            	}
            	
            	// the rope hits the player within the offset: the player falls
            	if ( !(ropeCollision.getPosition().x < (plyr.getPosition().x - offset)) && !(ropeCollision.getPosition().x > plyr.getPosition().x + offset)) {
                    // A hit freezes the strip, both holders and the rope, so the pending
                    // determineRopeVelocity and resetRope calls never run.
                    plyr.fallDown();
                    ropeToBack();
                    ropeCollision.stopAllActions();
                    
                    Iterator iter2 = maRopeHolders.iterator();
                    while (iter2.hasNext()) {
                    	CCSprite ropeholder = (CCSprite) iter2.next();
                    	ropeholder.stopAllActions();
                    }
                    sprRope.stopAllActions();
                    bGameOver = true;
                    
                    
                    
                            // The score is saved at the moment of failure.
                            saveScore();


                    // Touches stay off for 0.5 s; enableTouch then turns them back on and shows
                    // the retry button.
                    isTouchEnabled_ = false;
                    
                    
                    // Only Doughy, Stud, Shark and Dolphin get holder-fall frames from initPlayer,
                    // so only they run ropeHolderFall.
                    if ( Config.sharedConfig().nChar == Config.kCharDolphin || Config.sharedConfig().nChar == Config.kCharShark || Config.sharedConfig().nChar == Config.kCharStud || Config.sharedConfig().nChar == Config.kCharDoughy  ) {
                    	ropeHolderFall();
                    }
                    
                    
                    // The 0.5 s delay gives the fall animation time to play before retry appears.
                    CCDelayTime delay = CCDelayTime.action(0.5f);
                    
                    CCCallFunc allowTouch = CCCallFunc.action(this, "enableTouch");
                    this.runAction(CCSequence.actions(delay, allowTouch));
                    
                    // When a shark falls, two red water overlays are added to the background,
                    // fully transparent. The first fades in over 0.5 s after a 0.5 s wait, and the
                    // second does the same after 1.0 s.
                    if ( plyr.type == Player.ePlayerType.ePlayerTypeShark ) {
	                    CCSprite spr = CCSprite.sprite("bgWaterRed1.png",true);
	                    sprBg.addChild(spr);
	                    
	                    CCSprite spr2 = CCSprite.sprite("bgWaterRed2.png",true);
	                    spr.addChild(spr2);
	                    
	                    spr2.setPosition(CGPoint.ccp(spr.getBoundingBox().size.width/2,spr.getBoundingBox().size.height/2));
	                    
	                    spr.setPosition(CGPoint.ccp(spr.getBoundingBox().size.width/2,spr.getBoundingBox().size.height/2));
	                    
	                    spr.setOpacity(0);
	                    spr2.setOpacity(0);
	                    
	                    CCDelayTime del = CCDelayTime.action(0.5f);
	                    CCFadeIn fad = CCFadeIn.action(0.5f);
	                    spr.runAction(CCSequence.actions(del,fad));
	                    
	                    CCDelayTime del2 = CCDelayTime.action(1.0f);
	                    CCFadeIn fad2 = CCFadeIn.action(0.5f);
	                    spr2.runAction(CCSequence.actions(del2,fad2));
                    }
                    
                    // Stops after the first hit, so in multiplayer only one player falls.
                    break;
            	}

                }
            }
        }
        this.lScore.setString(String.format("%d", nScore));
    }
    
    /**
     * Hands the current score and the shared config to the save manager.
     */
    public void saveScore() {
        SaveManager.sharedSaveManager().setScore(Config.sharedConfig(), nScore);
    }
    
    /**
     * Runs 2 s after a shark's splash, from the sequence built in ropeHolderFall. It puts every
     * player back on the shark_jump1 frame at full opacity, undoing the fade-out and shark_jump8
     * frame.
     */
    public void reappearShark(Object sender) {
    	Iterator iter = maPlayers.iterator();
    	
    	while (iter.hasNext()) {
    		CCSprite plyr = (CCSprite)iter.next();
    		plyr.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_jump1.png"));
    		plyr.setOpacity(255);
    	}
    }
    
	/**
	 * Knocks the holders over after a fall. Doughy and Stud use five holder-fall frames per holder
	 * (0.25 s). Shark and Dolphin use four shark-fall frames (0.2 s), fade the holders out with
	 * splashes, and fade the rope.
	 */
	public void ropeHolderFall() {
		
    	
    	
        // Relies on the back-then-front order that initRopeHolders gives maRopeHolders.
        CCSprite back = (CCSprite) maRopeHolders.get(0);
        CCSprite front = (CCSprite) maRopeHolders.get(1);
        ArrayList<CCSpriteFrame> frames=new ArrayList<CCSpriteFrame>();
        
        if ( Config.sharedConfig().nChar == Config.kCharStud || Config.sharedConfig().nChar == Config.kCharDoughy ) {
	        for(int i=0;i<5;i++){
	            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
	                    String.format("backholderfall%d.png", (i+1))));
	        }
        }
        else {
            for(int i=0;i<4;i++){
                frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                        String.format("sharkbackfall%d.png", (i+1))));
            }
        }
        // The frame delay of 0.05 s gives 0.25 s for five frames and 0.2 s for four.
        CCAnimate animationAction = CCAnimate.action(CCAnimation.animation("WIWOWIO", 0.05f, frames), false); 
        CCFadeOut fade = CCFadeOut.action(0.25f);
        CCCallFuncN func = CCCallFuncN.action(this, "splashForObj");
        
        CCSequence seq = CCSequence.actions(animationAction,fade, func);
        
        // Only the water characters use the full sequence, in which the back holder falls, fades
        // out over 0.25 s and then splashes. Each branch runs animationAction once, either inside
        // seq or on its own.
        if ( Config.sharedConfig().nChar == Config.kCharDolphin || Config.sharedConfig().nChar == Config.kCharShark ) {
        	back.runAction(seq);
        	// The rope fades out over 0.1 s as the holders fall into the water.
        	sprRope.runAction(CCFadeOut.action(0.1f));
            // Each shark first shows the shark_jump8 frame. It fades out over 0.2 s with a splash,
            // waits 2 s, then splashes again and reappears through reappearShark.
            if ( Config.sharedConfig().nChar == Config.kCharShark ) {
                Iterator iter = maPlayers.iterator();

                
                while (iter.hasNext()) {
                    CCSprite plyr = (CCSprite)iter.next();
                    plyr.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_jump8.png"));

                    CCSpawn spawn1 = CCSpawn.actions(CCFadeOut.action(0.2f), CCCallFuncN.action(this, "splashForObj")); 
                    CCSpawn spawn2 = CCSpawn.actions(CCCallFuncN.action(this, "splashForObj"),CCCallFuncN.action(this, "reappearShark"));
                    CCSequence seq1 = CCSequence.actions(spawn1,CCDelayTime.action(2.0f), spawn2);

                    plyr.runAction(seq1);
                }
            }
        }
        else {
        	// Doughy and Stud holders only play the fall frames and stay visible.
        	back.runAction(animationAction);
        }
        
        frames=new ArrayList<CCSpriteFrame>();

        if ( Config.sharedConfig().nChar == Config.kCharStud || Config.sharedConfig().nChar == Config.kCharDoughy ) {
	        for(int i=0;i<5;i++){
	            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
	                    String.format("frontholderfall%d.png", (i+1))));
	        }
        }
        else {
            for(int i=0;i<4;i++){
                frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                        String.format("sharkfrontfall%d.png", (i+1))));
            }
        }
        animationAction = CCAnimate.action(CCAnimation.animation("YOYO", 0.05f, frames), false); 
        fade = CCFadeOut.action(0.25f);
        func = CCCallFuncN.action(this, "splashForObj");
        
        // The front holder splashes as it starts fading, unlike the back holder, which splashes
        // after its fade ends.
        seq = CCSequence.actions(animationAction, CCSpawn.actions(fade,func));
        
        if ( Config.sharedConfig().nChar == Config.kCharDolphin || Config.sharedConfig().nChar == Config.kCharShark ) {
        	front.runAction(seq);
        	// The landing sound plays 0.2 s in, when the four fall frames end.
        	this.runAction(CCSequence.actions(CCDelayTime.action(0.2f),CCCallFuncN.action(this, "playPoolFall")));
        }
        else {
        	front.runAction(animationAction);
        }
        
	}
	
	/**
	 * Plays the same landing effect that splashForObj plays.
	 */
	public void playPoolFall(Object sender) {
    	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.pool_landing);
	}
    
    /**
     * Spawns a short water splash 40 points below the sender, which must be a CCSprite: a holder
     * or a player from the actions in ropeHolderFall. The system emits for 0.25 s and removes
     * itself when finished.
     */
    public void splashForObj(Object sender) {
    	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.pool_landing);
        // Holds at most 100 particles at a time.
        CCQuadParticleSystem particle = new CCQuadParticleSystem(100); 

        particle.setTexture(CCTextureCache.sharedTextureCache().addImage("Projectile.png"));
        particle.setDuration(0.25f);
        // Emitter mode 0 is cocos2d's gravity mode, which uses the gravity, speed and acceleration
        // values set below.
        particle.setEmitterMode(0);        
        // A downward gravity of 1900, against a launch speed of 500, pulls drops back down quickly
        // within their 0.4 s life.
        particle.setGravity(CGPoint.ccp(0  ,-1900));
        particle.setSpeed(500);
        particle.setSpeedVar(0);

        particle.setRadialAccel(0);
        particle.setRadialAccelVar(0);

        particle.setTangentialAccel(0);
        particle.setTangentialAccelVar(0);

        particle.setPosition(CGPoint.ccp(233, 104));
        particle.setPosVar(CGPoint.ccp(30.5f , 0));

        // Launch angle of 90° ± 45° sends drops upward within a 90° fan.
        particle.setAngle(90);
        particle.setAngleVar(45);

        particle.setLife(0.4f);
        particle.setLifeVar(0);

        particle.setStartSpin(0);
        particle.setStartSpinVar(0);
        particle.setEndSpin(0);
        particle.setEndSpinVar(0);

        ccColor4F startColor = new ccColor4F(0.15f, 0.25f, 0.8f, 0.35f);
        particle.setStartColor(startColor);

        ccColor4F startColorVar = new ccColor4F(0, 0, 0, 0);
        particle.setStartColorVar(startColorVar);

        ccColor4F endColor = new ccColor4F(0, 0.46f, 0.62f, 0);
        particle.setEndColor(endColor);

        ccColor4F endColorVar = new ccColor4F(0, 0, 0, 0);
        particle.setEndColorVar(endColorVar);

        particle.setStartSize(16);
        particle.setStartSizeVar(16);
        particle.setEndSize(0);

        // Emission rate is 100 / 0.4 = 250 particles per second, so about 62 are emitted during
        // the 0.25 s duration.
        particle.setEmissionRate(particle.getTotalParticles() / particle.getLife());

        // additive
        particle.setBlendAdditive(true);
        
        // The splash is centred under the sender at call time, so a holder's splash follows
        // wherever it stands.
        particle.setPosition(((CCSprite) sender).getPosition().x,((CCSprite) sender).getPosition().y - 40 );
        this.addChild(particle, 200);
        particle.setAutoRemoveOnFinish(true);
    }
    
	/**
	 * Runs 0.5 s after a hit. It turns touches back on and, unless the round ended by level-up,
	 * adds a retry button near the bottom centre at z 1000.
	 */
	public void enableTouch() {
    	isTouchEnabled_ = true;
		
		if ( this.bLevelUp == false ) {
		CCMenuItemImage label = CCMenuItemImage.item("retry_up-hd.png", "retry_down-hd.png", this, "retryGame");
		label.setPosition(CGPoint.ccp(CCDirector.sharedDirector().winSize().width/2, label.getBoundingBox().size.height*2));
		CCMenu mnu = CCMenu.menu(label);
		mnu.setPosition(CGPoint.ccp(0, 0));
    	this.addChild( mnu,1000);
		}
	}
    
    /**
     * Starts the same level again in a new scene, whose setGoal resets the score to the level's
     * starting value. Taps while the director is paused are ignored.
     */
    public void retryGame(Object sender) {
    	if ( !CCDirector.sharedDirector().getIsPaused()) {
	    	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.menu_button);
	    	// An interstitial appears every third retry: the counter goes 1, 2, 3 and then resets
	    	// to 0. resetRope also resets it on odd level-ups.
	    	Config.sharedConfig().nCounterForAd++;
	        if ( Config.sharedConfig().nCounterForAd > 2 ) {
	        	Config.sharedConfig().nCounterForAd = 0;
	        	showInterstitial();
	        }
	    	CCDirector.sharedDirector().replaceScene(InGame.scene());
    	}
    }
		    
    
    /**
     * Handles one touch. Pause takes priority, then the audio icon, then the jump buttons. Only
     * the pause tap returns true.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {

        // Converts the Android touch point, whose origin is at the top-left, into cocos2d's
        // bottom-left coordinates, matching the bounding boxes.
        CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        // Touches are disabled before pausing; handle_b2Resume turns them back on.
        if ( CGRect.containsPoint(sprPause.getBoundingBox(), pos ) ) {
    		isTouchEnabled_ = false;
    		pauseGame();
    		return true;
    	}
        
        // The audio toggle works at any time, even after game over.
        if ( CGRect.containsPoint(sprAudio.getBoundingBox(), pos) ) {
        	setAudio();
        	return false;
        }

        // Jumps are only possible while the round is live.
        if ( !bGameOver ) {
            CCSprite leftButton = (CCSprite) maButtons.get(0);
            CCSprite rightButton = (CCSprite) maButtons.get(1);

            // A tap counts when it lands within one button width of either button's centre; both
            // buttons do the same thing.
            if(CGPoint.ccpDistance(leftButton.getPosition(), pos) < leftButton.getBoundingBox().size.width || CGPoint.ccpDistance(rightButton.getPosition(), pos) < rightButton.getBoundingBox().size.width){

            boolean bJump = false;
            // Picks the first player in list order, which is left to right, that the strip has not
            // yet passed and that is not already in the air. For example, with players at x 300
            // and 400, a range of 40 and the strip at 350, player 0 fails because 350 is not less
            // than 340, and player 1 jumps.
            Iterator iter = this.maPlayers.iterator();	
            while (iter.hasNext()) {
            	Player plyr = (Player) iter.next();
            	if ( this.ropeCollision.getPosition().x < (plyr.getPosition().x + plyr.fCollisionRange ) && plyr.playerState != Player.ePlayerState.ePlayerStateJumping ){
            		plyr.jump();
            		bJump = true;
            		break;
            	}
            }
            // If no player qualifies, player 0 is told to jump anyway.
            if ( !bJump ) {
            	Player plyr = (Player) maPlayers.get(0);
            	plyr.jump();
            		
            }

            } 
        }
        return false;
    }
    
    /**
     * Toggles mute. The flag is stored in Config, so the next round and initUI restore it;
     * unmuting restores the stored background volume.
     */
    public void setAudio() {
    	if ( !Config.sharedConfig().bIsAudioOff ) {
    	Config.sharedConfig().bIsAudioOff = true;
    	SoundEngine.sharedEngine().setSoundVolume(0);
    	sprAudio.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("AudioOff.png"));
    	}
    	else {
    	Config.sharedConfig().bIsAudioOff = false;
    	SoundEngine.sharedEngine().setSoundVolume(Config.sharedConfig().fBgVolume);
    	sprAudio.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("AudioOn.png"));
    	}
    }
    
    /**
     * Shows the pause menu and pauses the director, which stops actions and the scheduled update
     * until resume. A second call while already paused does nothing.
     */
    public void pauseGame() {
    	if ( !CCDirector.sharedDirector().getIsPaused()) {
			sprPause.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("Resume.png"));
			
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.menu_button);
			// A black layer at alpha 150 dims the game at z 1000, above the jump buttons.
			CCLayer pauseLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150));
	        // The handlers for the pause menu find this layer by tag 123456 and the menu inside it
	        // by tag 654321, so these tags must stay in step with them.
	        pauseLayer.setTag(123456);
	        this.addChild(pauseLayer,1000);
	        
	    	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("pausemenu-hd.plist");
	        
	        CCMenuItemSprite mainMenuButton = CCMenuItemSprite.item(CCSprite.sprite("b2MainMenu_up.png", true), CCSprite.sprite("b2MainMenu_down.png", true), this, "handle_b2MainMenu");
	        
	        mainMenuButton.setPosition(CCDirector.sharedDirector().winSize().width/2, CCDirector.sharedDirector().winSize().height/2 - 48);      

	        CCMenuItemSprite resumeButton = CCMenuItemSprite.item(CCSprite.sprite("b2Resume_up.png", true), CCSprite.sprite("b2Resume_down.png", true), this, "handle_b2Resume");
	        
	        resumeButton.setPosition(CCDirector.sharedDirector().winSize().width/2, CCDirector.sharedDirector().winSize().height/2 + 48);
	        
	        CCMenu mnu = CCMenu.menu(mainMenuButton, resumeButton);
	        
	        mnu.setPosition(CGPoint.ccp(0,0));
	        mnu.setTag(654321);
	        
	        pauseLayer.addChild(mnu,1001);
	        
	        // The pause starts only after the menu is built, so the menu is complete when play
	        // stops.
	        CCDirector.sharedDirector().pause();
    	}
    }
    
    /**
     * Leaves for the main menu from the pause menu. It saves the score, disables both menu items
     * so a second tap can't fire, stops the update and touches, and clears mute.
     */
    public void handle_b2MainMenu(Object sender) {
    	saveScore();
    	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.menu_button);
    	
    	CCMenu mnu = (CCMenu)this.getChildByTag(123456).getChildByTag(654321);
    	
		Iterator<CCNode> iter = mnu.getChildren().iterator();
		while (iter.hasNext()) {
			CCMenuItem item = (CCMenuItem)iter.next();
			item.setIsEnabled(false);
		}

    	unscheduleAllSelectors();
		isTouchEnabled_ = false;
		
		
		// Going back to the menu always turns sound back on, whatever the player chose in game.
		Config.sharedConfig().bIsAudioOff = false;
		SoundEngine.sharedEngine().setSoundVolume(Config.sharedConfig().fBgVolume);
    	
        
    	// The director was paused by pauseGame, so it is resumed for the replacement scene to run.
    	CCDirector.sharedDirector().replaceScene(MainMenu.scene());
    	CCDirector.sharedDirector().resume();

    }
    
    /**
     * Closes the pause menu. It saves the score, restores the pause icon, disables the items,
     * removes the dimming layer with its menu, resumes the director and re-enables touches.
     */
    public void handle_b2Resume(Object sender) {
        saveScore();
        SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.menu_button);
		sprPause.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("Pause.png"));
    	CCMenu mnu = (CCMenu)this.getChildByTag(123456).getChildByTag(654321);
    	final Iterator<CCNode> iter = mnu.getChildren().iterator();
		while (iter.hasNext()) {
			CCMenuItem item = (CCMenuItem)iter.next();
			item.setIsEnabled(false);
		}
		// Removing the layer with cleanup also removes the menu inside it, so a later pause builds
		// a fresh one.
		CCColorLayer layer = (CCColorLayer)this.getChildByTag(123456);
		layer.removeFromParentAndCleanup(true);
		
    	CCDirector.sharedDirector().resume();
		
		isTouchEnabled_ = true;
    }
    
    /**
     * Starts the next level from the level-up overlay. resetRope has already incremented
     * Config.nLevel, so the new scene's setGoal picks the next goal. Taps while paused are
     * ignored.
     */
    public void handle_b2Continue(Object sender) {
    	if ( !CCDirector.sharedDirector().getIsPaused()) {
    	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.menu_button);
    	unscheduleAllSelectors();

    	// The update is unscheduled first, so this layer stops ticking before the scene is
    	// replaced.
    	CCDirector.sharedDirector().replaceScene(scene());
    	}
    }


    /**
     * Shows a full-screen ad through the activity. It finds the ad view by the same ids as the
     * constructor and posts the call onto the Android UI thread.
     */
    public void showInterstitial() {
        final View adView = CCDirector.sharedDirector().getActivity().findViewById(11110011).findViewById(1100);

        adView.post(new Runnable() {
            @Override
            public void run() {
                ((StickyJumpActivity) CCDirector.sharedDirector().getActivity()).showInterstitial();
            }
        });
    }
}
