/* Stand-in for Millennial Media's interstitial view, an ad service that no registry serves: its ads are placeholders, with no network. */
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
	private final String apid;
	private boolean loaded;

	public MMAdView(Activity context, String apid, String adType, boolean refresh, Hashtable<String, String> metaData) {
		super(context);
		this.apid = apid;
	}

	/** Loads one interstitial. */
	public void fetch() {
		loaded = true;
	}

	/** Whether an interstitial is loaded. */
	public boolean check() {
		return loaded;
	}

	/** Shows the loaded interstitial, using it up; false when none is loaded. */
	public boolean display() {
		boolean shown = loaded;
		loaded = false;
		return shown;
	}
}
