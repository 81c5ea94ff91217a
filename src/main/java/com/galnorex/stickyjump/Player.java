/*
 * Drives one animated character sprite for a jumping game: a factory picks per-type tuning, sound
 * effects and a frame-name prefix, and the methods then run cocos2d actions that play frame
 * animations, move the sprite and play sounds. The character moves between idle, jumping and down
 * through shared state. jump only starts when not already jumping, and it queues setToIdle to run
 * when the jump ends. fallDown sets the down state, which makes later idle callbacks leave the
 * sprite alone. Several callbacks are invoked by name through call-function actions, and numeric
 * tags let later calls stop actions started earlier; doLevel runs a separate looping level-up
 * animation.
 */
package com.galnorex.stickyjump;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Frame names are built from strImage plus a suffix, e.g. prefix dog gives dog_jump1.png, and are
 * read from the shared sprite frame cache, which is expected to hold them before any animation
 * method runs.
 */
public class Player extends CCSprite {
	/**
	 * Tag of the delayed setDefaultImage sequence that setToIdle queues for Shark and Dolphin;
	 * fallDown stops it by this tag.
	 */
	public static int kCallFuncTag = 9898;
	public static int kAnimationTag = 9899;
	/**
	 * Tag of the Dog's endless idle loop, which is started at init and after each landing and is
	 * stopped by jump and fallDown.
	 */
	public static int kRepeatAnimTag = 9990;
	public static enum ePlayerType {
		ePlayerTypeRegular,
		ePlayerTypeCheer,
		ePlayerTypeMini,
		ePlayerTypeDoughy,
		ePlayerTypeStud,
		ePlayerTypeDog,
		ePlayerTypeShark,
		ePlayerTypeDolphin
	}
	
	/**
	 * Jumping blocks a new jump until setToIdle runs. Down is set by fallDown and no method of
	 * this class moves out of it, so it also suppresses the idle image, the Dog idle loop and the
	 * Shark and Dolphin image reset.
	 */
	public static enum ePlayerState {
		ePlayerStateJumping,
		ePlayerStateIdle,
		ePlayerStateDown
	}
	
	public ePlayerType type;
	public ePlayerState playerState;
	
	/**
	 * Per-type tuning set by initWithPlayerType; speeds are durations in seconds, and jump height
	 * and collision range are stored already doubled.
	 */
	float fFallSpeed, fJumpSpeed, fJumpHeight, fCollisionRange;
	/**
	 * Counts of numbered jump and fall frames; they also divide the durations to give per-frame
	 * delays.
	 */
	int nJumpFrames, nFallFrames;
	String strImage;
	
	/**
	 * Creates and initialises a character in one step, so the tuning fields, state and idle image
	 * are set before use.
	 */
	public static Player withPlayerType(ePlayerType type) {
		return new Player().initWithPlayerType(type);		
	}
	
	/**
	 * Each case preloads the effects that type plays later, then sets its tuning values. For
	 * Regular, height 50 and range 20 become 100 and 40 after the doubling below.
	 */
	public Player initWithPlayerType(ePlayerType type) {
		switch (type) {
		case ePlayerTypeRegular:
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.default_landing);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.regular_fail);
			strImage = "regular";
			nJumpFrames = 5;
			fJumpSpeed = 0.5f;
			nFallFrames = 3;
			fFallSpeed = 0.5f;
			fJumpHeight = 50.0f;
			fCollisionRange = 20;
			break;
		case ePlayerTypeCheer:
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.default_landing);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.regular_fail);
			strImage = "cheer";
			nJumpFrames = 7;
			fJumpSpeed = 0.5f;
			nFallFrames = 3;
			fFallSpeed = 0.5f;
			fJumpHeight = 50.0f;
			fCollisionRange = 10;
			break;
		case ePlayerTypeMini:
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.default_landing);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.regular_fail);
			strImage = "mini";
			nJumpFrames = 3;
			fJumpSpeed = 0.5f;
			nFallFrames = 1;
			fFallSpeed = 0.5f;
			fJumpHeight = 45.0f;
			// Shifts the sprite 25 units down from its position at this moment; any later absolute
			// setPosition by a caller overrides the offset.
			setPosition(CGPoint.ccp(getPosition().x, getPosition().y-25.0f));
			fCollisionRange = 18;
			break;
		case ePlayerTypeDoughy:
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.doughy_land);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.regular_fail);
			strImage = "doughy";
			nJumpFrames = 4;
			fJumpSpeed = 0.8f;
			nFallFrames = 4;
			fFallSpeed = 0.5f;
			fJumpHeight = 40.0f;
			fCollisionRange = 15;
			break;
		case ePlayerTypeStud:
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.stud_land);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.regular_fail);
			strImage = "stud";
			nJumpFrames = 4;
			fJumpSpeed = 0.5f;
			nFallFrames = 1;
			fFallSpeed = 0.25f;
			fJumpHeight = 50.0f;
			fCollisionRange = 22;
			break;
		case ePlayerTypeDog:
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.dog);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.default_landing);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.regular_fail);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.park_fail);
			strImage = "dog";
			nJumpFrames = 3;
			fJumpSpeed = 0.75f;
			nFallFrames = 2;
			fFallSpeed = 0.5f;
			fJumpHeight = 65.0f;
			fCollisionRange = 30;
			
			// idle loop through the three standing frames, starting at a random one
			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
			Random rand = new Random();
			// x is 1 to 3, and the wrap keeps each index in that range: x = 3 gives frames 3, 1,
			// 2.
			int x = rand.nextInt(3) + 1;
			for (int i = 0; i < 3; i++)
			{
				int thisX = x + i;
				if (thisX > 3)
					thisX -= 3;
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("dog_stand%d.png", thisX)));
			}
			
			float fAnimDelay = 0.2f;
			
			CCAnimation frameAnim = CCAnimation.animation("loopanim", fAnimDelay, frames);
	    	CCAnimate animationAction = CCAnimate.action(frameAnim, false);
	    	
	    	CCRepeatForever repeat = CCRepeatForever.action(animationAction);
	    	// Tagged so jump and fallDown can stop the endless loop.
	    	repeat.setTag(kRepeatAnimTag);
	    	
			runAction(repeat);
			break;
		case ePlayerTypeShark:
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.shark_crunch);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.shark_fall);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.pool_landing);
			
			strImage = "shark";
			nJumpFrames = 8;
			fJumpSpeed = 0.75f;
			nFallFrames = 1;
			fFallSpeed = 0.1f;
			fJumpHeight = 70.0f;
			fCollisionRange = 35;
			break;
		case ePlayerTypeDolphin:
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.dolphin);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.pool_landing);
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.pool_fail);
			strImage = "dolphin";
			nJumpFrames = 9;
			fJumpSpeed = 0.75f;
			nFallFrames = 1;
			fFallSpeed = 0.1f;
			fJumpHeight = 60.0f;
			fCollisionRange = 35;
			break;
		default:
			break;
		}
		
		// Doubling comes after the switch so every type's values are scaled the same way.
		fJumpHeight *= 2.0f;
		fCollisionRange *= 2.0f;
		
		this.type = type;
		// Set before setDefaultImage, which draws nothing when the state is Down.
		playerState = ePlayerState.ePlayerStateIdle;
		
		setDefaultImage();
		
		return this;
	}
	
	/**
	 * Builds a jump animation, a movement and timed side effects, then runs them together. Calls
	 * made while already jumping are ignored, and setToIdle clears the state when the movement
	 * sequence ends.
	 */
	public void jump() {
		if (playerState != ePlayerState.ePlayerStateJumping) {
			playerState = ePlayerState.ePlayerStateJumping;
			
			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
			
			Random rand = new Random();
					
			// Most types use name_jumpN.png with N counting from 1 up to nJumpFrames.
			for (int i = 0; i < nJumpFrames; i++) {
				switch (type) {
				case ePlayerTypeRegular:
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
					break;
				case ePlayerTypeCheer:
					// Cheer's fourth frame is replaced by one of two poses, chosen at random with
					// equal odds and held for three frame slots, so its list has 9 numbered
					// entries instead of 7.
					if (i+1 == 4) {
						int x = rand.nextInt(2);
						if (x == 1) {
							frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%da.png", strImage, i+1)));
							frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%da.png", strImage, i+1)));
							frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%da.png", strImage, i+1)));
						}
						else {
							frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%db.png", strImage, i+1)));
							frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%db.png", strImage, i+1)));
							frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%db.png", strImage, i+1)));
						}
					}
					else {
						frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
					}
					break;
				case ePlayerTypeMini:
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
					break;
				case ePlayerTypeDoughy:
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
					break;
				case ePlayerTypeStud:
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
					break;
				case ePlayerTypeDog:
					// This runs once per jump frame: the bark plays on the first, and the stop
					// repeats nJumpFrames times.
					if (i == 0)
						SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.dog);
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
					stopAction(kRepeatAnimTag);
					break;
				case ePlayerTypeShark:
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
					break;
				case ePlayerTypeDolphin:
					if (i == 0)
						SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.dolphin);
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
					break;
				default:
					break;
				}
			}
			// Closing on frame 1 returns the sprite to the idle pose, while Shark and Dolphin end
			// on their last jump frame instead. Regular thus has 5 + 1 = 6 frames.
			if (type != Player.ePlayerType.ePlayerTypeShark && type != Player.ePlayerType.ePlayerTypeDolphin) {
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump1.png", strImage)));
			}
			
			
			// The delay divides fJumpSpeed by nJumpFrames + 1. Regular gets 0.5 / 6 per frame and
			// 0.5 s in total, the same as the movement. Cheer has 10 frames at 0.0625 s, so 0.625
			// s. Shark has 8 frames at 0.75 / 9 s, about 0.667 s.
			CCAnimation frameAnim = CCAnimation.animation("frameAnimJump", fJumpSpeed / (nJumpFrames+1), frames);
	    	CCAnimate animationAction = CCAnimate.action(frameAnim, false);
	    	
	    	// Tagged so fallDown can cut the jump animation short for Shark and Dolphin. It runs on
	    	// its own, since a stop by tag finds no action nested in a spawn.
	    	animationAction.setTag(kAnimationTag);
			CCBezierConfig conf = new CCBezierConfig();
			// The curve starts and ends at the current position and bulges through control points
			// 100 to the right and left and 1.5 × fJumpHeight above, e.g. 180 above for Dolphin's
			// doubled height of 120.
			conf.endPosition = getPosition();
			conf.controlPoint_1 = CGPoint.ccp(getPosition().x+100, getPosition().y + fJumpHeight*1.5f);
			conf.controlPoint_2 = CGPoint.ccp(getPosition().x-100, getPosition().y + fJumpHeight*1.5f);
	       
			CCBezierTo bezier = CCBezierTo.action(fJumpSpeed, conf);
	    	CCEaseIn easeBezier = CCEaseIn.action(bezier, 0.8f);
	    	
	    	
            // A hop that ends where it starts, rising fJumpHeight in one jump over fJumpSpeed
            // seconds.
            CCJumpTo jumpAction = CCJumpTo.action(fJumpSpeed, 
            										getPosition(), 
            										fJumpHeight, 
            										1);
            
            CCEaseIn easejump = CCEaseIn.action(jumpAction, 0.8f);
            
            // Both spawns share one delay as long as the animate, but only one of them is run per
            // jump.
            CCDelayTime animationTime = CCDelayTime.action(animationAction.getDuration());
            // A spawn lasts as long as its longest action, so endJump fires after whichever of
            // animation and movement ends last: 0.625 s for Cheer, against 0.5 s of movement.
            CCSpawn spawn1 = CCSpawn.actions(animationTime, easejump);
            CCSpawn spawn2 = CCSpawn.actions(animationTime, easeBezier);
            
            // The method is looked up by this name and called with the sprite as sender, so
            // renaming setToIdle means changing this string too.
            CCCallFuncN endJump = CCCallFuncN.action(this, "setToIdle");
            
            
            CCSequence seq;
            if (type == Player.ePlayerType.ePlayerTypeDolphin) {
            	seq = CCSequence.actions(spawn2, endJump);
            	
            	// Splash at 90% of the jump, 0.675 s for Dolphin's 0.75, on its own timeline
            	// parallel to seq.
            	CCDelayTime del = CCDelayTime.action(fJumpSpeed * 0.9f);
            	CCCallFuncN splash = CCCallFuncN.action(this, "doSplash");
            	runAction(CCSequence.actions(del, splash));
            }
            else if (type == Player.ePlayerType.ePlayerTypeShark) {
            	seq = CCSequence.actions(spawn1, endJump);
            	
            	// The bite comes at half of 0.675 s, about 0.34 s, and the splash follows at 0.675
            	// s.
            	CCDelayTime del1 = CCDelayTime.action(fJumpSpeed * 0.9f / 2);
            	CCDelayTime del2 = CCDelayTime.action(fJumpSpeed * 0.9f / 2);
            	
            	CCCallFuncN calbite = CCCallFuncN.action(this, "doBite");
            	CCCallFuncN splash = CCCallFuncN.action(this, "doSplash");
            	runAction(CCSequence.actions(del1, calbite, del2, splash));
            }
            else {
            	seq = CCSequence.actions(spawn1, endJump);
            }
            
			// Both start now; if fallDown stops the animation, the movement in seq keeps running
			// and still reaches setToIdle.
			runAction(animationAction);
			runAction(seq);
		}
	}
	
	/**
	 * Called by name from the Shark's timed jump sequence.
	 */
	public void doBite(Object sender) {
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.shark_crunch);
	}
	
	/**
	 * Builds a short water spray on the sprite itself. It emits 100 particles over 0.25 s, thrown
	 * upward between 45 and 135 degrees at speed 500 and pulled down by gravity.
	 */
	public void doSplash(Object sender) {
		CCQuadParticleSystem particle = new CCQuadParticleSystem(100);
		particle.setTexture(CCTextureCache.sharedTextureCache().addImage("Projectile.png"));
		particle.setDuration(0.25f);
		particle.setEmitterMode(0);
		particle.setGravity(CGPoint.ccp(0, -1900));
		particle.setSpeed(500);
		particle.setSpeedVar(0);
		particle.setRadialAccel(0);
		particle.setRadialAccelVar(0);
		particle.setTangentialAccel(0);
		particle.setTangentialAccelVar(0);
		// This position is overwritten below by one relative to the sprite.
		particle.setPosition(CGPoint.ccp(233, 104));
		particle.setPosVar(CGPoint.ccp(30.5f, 0));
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
		ccColor4F endColor = new ccColor4F(0, 0.46f, 0.62f, 0.0f);
		particle.setEndColor(endColor);	
		ccColor4F endColorVar = new ccColor4F(0, 0, 0, 0);
		particle.setEndColorVar(endColorVar);
		particle.setStartSize(16.0f);
		particle.setStartSizeVar(16.0f);
		particle.setEndSize(0.0f);
		// Rate is 100 / 0.4 = 250 particles per second.
		particle.setEmissionRate(particle.getTotalParticles() / particle.getLife());
		particle.setBlendAdditive(true);
		
		// As a child of the sprite, the spray sits in the sprite's local space: centred
		// horizontally and a third of the way up its bounding box.
		particle.setPosition(CGPoint.ccp(getBoundingBox().size.width/2, getBoundingBox().size.height/3));
		
		addChild(particle, 2);
		
		// The system removes itself from the sprite once it finishes, so repeated splashes do not
		// leave children behind.
		particle.setAutoRemoveOnFinish(true);
	}
	
	/**
	 * Runs when a jump's movement sequence finishes. It clears Jumping unless fallDown has already
	 * set Down, restores type-specific idle visuals, and plays a landing sound, which plays even
	 * when Down.
	 */
	public void setToIdle(Object sender) {
		if (playerState != ePlayerState.ePlayerStateDown) {
			playerState = ePlayerState.ePlayerStateIdle;
		}
		if (type == Player.ePlayerType.ePlayerTypeDolphin || type == Player.ePlayerType.ePlayerTypeShark) {
			CCDelayTime delay = CCDelayTime.action(0.1f);
	        CCCallFunc callfunc = CCCallFunc.action(this, "setDefaultImage");
	        CCSequence seq = CCSequence.actions(delay, callfunc);
	        // Tagged so fallDown can cancel the image reset if the fall comes within the 0.1 s
	        // delay.
	        seq.setTag(kCallFuncTag);
	        
	        if (playerState != ePlayerState.ePlayerStateDown) {
				runAction(seq);
	        }
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.pool_landing);
		}
		else if (type == Player.ePlayerType.ePlayerTypeDoughy) {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.doughy_land);
		}
		else if (type == Player.ePlayerType.ePlayerTypeStud) {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.stud_land);
		}
		else if (type == Player.ePlayerType.ePlayerTypeDog) {
			// Restarts the idle loop that jump stopped, unless the Dog fell mid-jump.
			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
			
			// Rebuilt from scratch with a new random starting frame, in the same way as at init.
			Random rand = new Random();
			int x = rand.nextInt(3) + 1;
			for (int i = 0; i < 3; i++)
			{
				int thisX = x + i;
				if (thisX > 3)
					thisX -= 3;
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("dog_stand%d.png", thisX)));
			}
			
			float fAnimDelay = 0.2f;
			
			CCAnimation frameAnim = CCAnimation.animation("loopanim", fAnimDelay, frames);
	    	CCAnimate animationAction = CCAnimate.action(frameAnim, false);
	    	
	    	CCRepeatForever repeat = CCRepeatForever.action(animationAction);
	    	repeat.setTag(kRepeatAnimTag);
	    	
	        // A Dog that is Down keeps its fall animation instead of the idle loop.
	        if (playerState != ePlayerState.ePlayerStateDown) {
				runAction(repeat);
	        }
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.default_landing);
		}
		else {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.default_landing);
		}
	}
	
	/**
	 * Shows jump frame 1, which serves as the idle pose; it does nothing once Down, so a fall pose
	 * is not overwritten.
	 */
	public void setDefaultImage() {
		if (playerState != ePlayerState.ePlayerStateDown) {
			setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump1.png", strImage)));
		}
	}
	
	/**
	 * Endless fall loop that fallDown chains after the fall intro, for Mini, Doughy, Cheer, Stud
	 * and Dog. For any other type the list stays empty and the delay stays 0.
	 */
	public void loopFall() {
		ArrayList<CCSpriteFrame> newFrames = new ArrayList<CCSpriteFrame>();
		
		float delay = 0;
		if (type == ePlayerType.ePlayerTypeMini) {
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall1.png", strImage)));
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall2.png", strImage)));
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall3.png", strImage)));
			
			delay = 0.3f;
		}
		else if (type == ePlayerType.ePlayerTypeDoughy) {
			// Frames 3, 4, 5, 4 make the loop swing back and forth with no frame shown twice in a
			// row at the seam.
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall3.png", strImage)));
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall4.png", strImage)));
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall5.png", strImage)));
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall4.png", strImage)));
			
			delay = 0.2f;
		}
		else if (type == ePlayerType.ePlayerTypeCheer) {
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall2.png", strImage)));
			newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall3.png", strImage)));
			
			delay = 0.2f;
		}
		else if (type == ePlayerType.ePlayerTypeStud) {
			// Stud instead reuses its four jump frames, 0.8 s per pass, together with a hop in
			// place of half the doubled height (50) over 0.5 s. The spawn repeats every 0.8 s, and
			// the early return skips the generic loop below.
			for (int i = 0; i < nJumpFrames; i++) {
				newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump%d.png", strImage, i+1)));
			}
			CCAnimation loopanim = CCAnimation.animation("loopanimloopFall", 0.2f, newFrames);
			CCAnimate looping = CCAnimate.action(loopanim, false);
			
			 CCJumpBy jumpAction = CCJumpBy.action(fJumpSpeed, 
													CGPoint.ccp(0, 0), 
													fJumpHeight/2, 
													1);
			 
			 CCRepeatForever repeat = CCRepeatForever.action(CCSpawn.actions(looping, jumpAction));
			 
			 runAction(repeat);
			 return;
		}
		else if (type == ePlayerType.ePlayerTypeDog) {
			for (int i = 0 ; i < 3; i++) {
				newFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("dogfail%d.png", i+1)));
			}
			
			delay = 0.1f;
		}
		
		CCAnimation loopanim = CCAnimation.animation("loopanim2wat", delay, newFrames);
		CCAnimate looping = CCAnimate.action(loopanim, false);
		CCRepeatForever repeat = CCRepeatForever.action(looping);
		
		runAction(repeat);
	}
	
	/**
	 * Switches to Down first so that pending setToIdle and setDefaultImage calls leave the fall
	 * visuals alone. It then plays a type-specific fall intro, usually followed by loopFall, and a
	 * fail sound. Per-frame delays are fFallSpeed / nFallFrames.
	 */
	public void fallDown() {
		playerState = ePlayerState.ePlayerStateDown;
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		
		if (type == ePlayerType.ePlayerTypeMini) {			
			// Mini holds fall4 for two slots of 0.5 / 1 s, 1.0 s in all, before its loop.
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall4.png", strImage)));
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall4.png", strImage)));
			
			CCAnimation frameAnim = CCAnimation.animation("frameAnimfallDown", fFallSpeed/nFallFrames, frames);
			CCAnimate animationAction = CCAnimate.action(frameAnim, false);
			
			CCCallFunc call = CCCallFunc.action(this, "loopFall");
			runAction(CCSequence.actions(animationAction, call));
		}
		else if (type == ePlayerType.ePlayerTypeDoughy) {
			// Doughy plays fall1 to fall4 at 0.5 / 4 = 0.125 s each, 0.5 s in all.
			for (int i = 0; i < nFallFrames; i++) {
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall%d.png", strImage, i+1)));
			}
			
			CCAnimation frameAnim = CCAnimation.animation("yoman", fFallSpeed/nFallFrames, frames);
			CCAnimate animationAction = CCAnimate.action(frameAnim, false);
			CCCallFunc call = CCCallFunc.action(this, "loopFall");
			runAction(CCSequence.actions(animationAction, call));
		}
		else if (type == ePlayerType.ePlayerTypeShark || type == ePlayerType.ePlayerTypeDolphin) {
			// Cancels the pending image reset from setToIdle and the jump animation, then freezes
			// on the last jump frame, whose number equals nJumpFrames for the type.
			stopAction(kCallFuncTag);
			stopAction(kAnimationTag);
			
			if (type == ePlayerType.ePlayerTypeDolphin) {
				setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump9.png", strImage)));
			}
			else {
				setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_jump8.png", strImage)));
			}
			
		}
		else if (type == ePlayerType.ePlayerTypeCheer) {
			
			// Three frames at 0.5 / 3 ≈ 0.167 s, 0.5 s in all, then a 1 s pause before the loop.
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall1.png", strImage)));
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall2.png", strImage)));
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall3.png", strImage)));
			
			CCAnimation frameAnim = CCAnimation.animation("yeman", fFallSpeed/nFallFrames, frames);
			CCAnimate animationAction = CCAnimate.action(frameAnim, false);
			
			CCCallFunc call = CCCallFunc.action(this, "loopFall");
			runAction(CCSequence.actions(animationAction, CCDelayTime.action(1.0f), call));
		}
		else if (type == ePlayerType.ePlayerTypeStud) {
			// A single frame held for 0.25 / 1 s, then a 1 s pause before the loop.
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall1.png", strImage)));
			
			CCAnimation frameAnim = CCAnimation.animation("heyman", fFallSpeed/nFallFrames, frames);
			CCAnimate animationAction = CCAnimate.action(frameAnim, false);
			
			CCCallFunc call = CCCallFunc.action(this, "loopFall");
			runAction(CCSequence.actions(animationAction, CCDelayTime.action(1.0f), call));
		}
		else if (type == ePlayerType.ePlayerTypeDog) {
			// Stops the idle loop, which runs while the Dog stands.
			stopAction(kRepeatAnimTag);
			// fall1 and fall2 at 0.5 / 2 = 0.25 s each.
			for (int i = 0; i < nFallFrames; i++) {
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall%d.png", strImage, i+1)));
			}
			
			CCAnimation frameAnim = CCAnimation.animation("heyman", fFallSpeed/nFallFrames, frames);
			CCAnimate animationAction = CCAnimate.action(frameAnim, false);
			
			CCCallFunc call = CCCallFunc.action(this, "loopFall");
			runAction(CCSequence.actions(animationAction, CCDelayTime.action(1.0f), call));
		}
		else {
			stopAction(kRepeatAnimTag);
			// The remaining type, Regular, plays fall1 to fall3 once and stays on the last frame,
			// with no loop.
			for (int i = 0; i < nFallFrames; i++) {
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s_fall%d.png", strImage, i+1)));
			}
			
			CCAnimation frameAnim = CCAnimation.animation("heyman", fFallSpeed/nFallFrames, frames);
			CCAnimate animationAction = CCAnimate.action(frameAnim, false);
			
			// The animation is only run when there are frames to show.
			if (nFallFrames != 0) {
				runAction(animationAction);
			}
		}
		
		if (type == ePlayerType.ePlayerTypeShark) {
			// The shark fall sound waits 1.5 s and is triggered through a callback looked up by
			// name.
			runAction(CCSequence.actions(CCDelayTime.action(1.5f), CCCallFuncN.action(this, "playShark")));
		}
		else if (type == ePlayerType.ePlayerTypeDolphin) {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.pool_fail);
		}
		else if (type == ePlayerType.ePlayerTypeDog) {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.park_fail);
		}
		else {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.regular_fail);
		}
	}
	
	/**
	 * Called by name 1.5 s after a Shark falls.
	 */
	public void playShark(Object sender) {
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.shark_fall);
	}
	
	/**
	 * Replaces the sprite's look with a scaled, endlessly looping level-up animation; Shark and
	 * Dolphin return before anything changes.
	 */
	public void doLevel() {
		String charType;
		int maxFrame;
		float fAnimDelay = 0.2f;
		
		switch (type) {
		case ePlayerTypeRegular:
			charType = "Regular";
			maxFrame = 2;
			setScale(0.6f);
			break;
		case ePlayerTypeCheer:
			charType = "Cheerleader";
			maxFrame = 4;
			setScale(0.6f);
			break;
		case ePlayerTypeMini:
			charType = "Mini";
			maxFrame = 2;
			setScale(0.6f);
			break;
		case ePlayerTypeDoughy:
			charType = "Doughy";
			maxFrame = 2;
			setScale(0.4f);
			break;
		case ePlayerTypeStud:
			charType = "Stud";
			maxFrame = 4;
			setScale(0.55f);
			break;
		case ePlayerTypeDog:
			charType = "Dog";
			maxFrame = 3;
			setScale(1.0f);
			break;
		default:
			return;
		}
		
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		// Frame names count from 0, e.g. Cheerleader0 to Cheerleader3. At 0.2 s a frame, Cheer and
		// Stud loop every 0.8 s and Regular every 0.4 s. The Dog repeats its one level-up frame
		// three times, so its loop lasts 0.6 s.
		for (int i = 0; i < maxFrame; i++) {
			if (type == ePlayerType.ePlayerTypeDog)
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("dogLevelUp.png"));
			else
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%s%d.png", charType, i)));
		}
		
		CCAnimation frameAnim = CCAnimation.animation("Weeeee", fAnimDelay, frames);
    	CCAnimate animationAction = CCAnimate.action(frameAnim, false);
    	
    	CCRepeatForever animLoop = CCRepeatForever.action(animationAction);
    	
		runAction(animLoop);
	}
}
