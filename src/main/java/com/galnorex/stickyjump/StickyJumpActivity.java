/*
 * Runs the cocos2d game in a full-screen Android activity, stacking a MoPub banner over the GL
 * surface and keeping a Millennial Media interstitial view. The lifecycle callbacks drive the
 * shared CCDirector and SoundEngine. onPause records the running scene's tag and the Config
 * singleton, and onResume puts that Config back and rebuilds an in-game scene. onResume then
 * fetches an interstitial if needed and resumes sound and drawing. showInterstitial sets a flag
 * that the next onResume reads, and onDestroy ends the director and frees sounds and the banner.
 */
package com.galnorex.stickyjump;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAdView;
import com.mopub.mobileads.MoPubView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class StickyJumpActivity extends Activity {
	
	private CCGLSurfaceView mGLSurfaceView;
	private static final String mmID = "YOUR_MM_APID";
	private static final String mopubID = "YOUR_MOPUB_AD_UNIT_ID";
	/**
	 * Config captured in onPause; onResume writes it back to Config.mSharedConfig and clears it,
	 * so it is restored at most once per pause.
	 */
	Config storedConfig = null;
	/**
	 * Any tag other than kInGameTag sends onResume to the default branch, so before the first pause
	 * a resume keeps the running scene instead of rebuilding one.
	 */
	int iStoredScene = Config.kSplashTag;
	
	
	static private MoPubView mAdView;
	static MMAdView fetchCheckDisplayAdView;
	
	
	/**
	 * Stays true only after display() succeeds in showInterstitial; onResume reads it to force a
	 * fresh fetch, then clears it.
	 */
	boolean onInterstitial;
	boolean fetchedInterstitial; 
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onInterstitial = false;
        fetchedInterstitial = false;
        
        // Android requires window features to be requested before setContentView, which is called
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mGLSurfaceView = new CCGLSurfaceView(this);
		mGLSurfaceView.setId(12345678);
		
		//MoPub
		mAdView = new MoPubView(this);
		mAdView.setId(1100);
        mAdView.setAdUnitId(mopubID); 
        
        // Centred and pinned to the top; it is added after the GL view, so the banner draws above
        // the game.
        RelativeLayout.LayoutParams mpAdLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mpAdLayout.addRule(RelativeLayout.CENTER_IN_PARENT);		
        mpAdLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        mAdView.loadAd();
        
        RelativeLayout rl = new RelativeLayout(this);
        rl.setId(11110011);
        rl.addView(mGLSurfaceView);
        rl.addView(mAdView,mpAdLayout);
        
        
        rl.invalidate();
        setContentView(rl);

        //Millennial Media
        fetchCheckDisplayAdView = new MMAdView(this, mmID, "MMFullScreenAdTransition", true, null);
        fetchCheckDisplayAdView.setId(1897808290);

        Log.v("SJ", "Create Activity");
    }

    @Override
	public void onStart(){
    	super.onStart();
    	
    	CCDirector.sharedDirector().attachInView(mGLSurfaceView);	
    	// Fixes the logical screen at 960x640 and targets 60 frames per second (1/60 s per frame).
    	CCDirector.sharedDirector().setScreenSize(960, 640);
    	CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
    	// Only a first start runs the splash; a return from the background keeps the scene.
    	if (CCDirector.sharedDirector().getRunningScene() == null)
    		CCDirector.sharedDirector().runWithScene(SplashScreen.scene());
    	// Scores are loaded on every start, after the director is attached.
    	SaveManager.sharedSaveManager().load();
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	
    	Log.v("SJ", "PAUSE");
    	
    	CCDirector.sharedDirector().pause();
    	SoundEngine.sharedEngine().pauseSound();
    	
    	// With no running scene, the tag and Config from the previous pause are left unchanged.
    	if (CCDirector.sharedDirector().getRunningScene()!=null){
    		iStoredScene = CCDirector.sharedDirector().getRunningScene().getTag();
    		storedConfig = Config.sharedConfig();
    	}
    
    	Log.v("SJ", String.format("SET tag: %d", iStoredScene));
    	
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	
    	Log.v("SJ", "RESUME");

    	if (storedConfig != null){
    		Config.mSharedConfig = storedConfig;
    		storedConfig = null;
    	}
    	
    	// Only the kInGameTag scene is rebuilt fresh; every other tag, such as kTopScoresTag,
    	// keeps its scene and the sound engine, whose paused music resumeSound restarts below.
    	switch(iStoredScene){
	    	case Config.kInGameTag:
	    		Log.v("SJ", "replacescene InGame");
	    		CCDirector.sharedDirector().replaceScene(InGame.scene());
	    		break;
	    	default:
	    		break;
    	}
    	
    	Log.v("SJ", String.format("Current Tag: %d", iStoredScene));
    	
    	// After a shown interstitial, a new one is fetched without asking check(); otherwise fetch
    	// runs only when check() reports nothing loaded.
    	if (onInterstitial)
    	{
    		Log.v("SJ", "Fetching Interstitial");
    		fetchCheckDisplayAdView.fetch();
    	}
    	else if (fetchCheckDisplayAdView.check())
    	{
    		Log.v("SJ", "Loaded Interstitial. Skipping Fetch");
    	}
    	else
    	{
    		Log.v("SJ", "Fetching Interstitial");
    		fetchCheckDisplayAdView.fetch();
    	}
    	
    	onInterstitial = false;
    	// Sound restarts before the director resumes drawing, which reverses the order used in
    	// onPause.
    	SoundEngine.sharedEngine().resumeSound();
    	CCDirector.sharedDirector().resume();
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	Log.v("SJ", "Destroy Activity");
    	// Stops the director before the sound engine is released and purged.
    	CCDirector.sharedDirector().end();
    	
    	SoundEngine.sharedEngine().realesAllEffects();
    	SoundEngine.sharedEngine().realesAllSounds();
    	SoundEngine.purgeSharedEngine();
    	
    	mAdView.destroy();
    }
    
    public void showInterstitial(){
    	
    	onInterstitial = true;
    	
    	// display() returning false means no ad appeared, so the flag is reset and the next
    	// onResume takes the check() path.
    	boolean displayed = fetchCheckDisplayAdView.display();
        if (!displayed){ Log.v("SJ","Interstitial is not ready"); onInterstitial = false;}
         
    }
}
