/* Stand-in for MoPub's banner view, an ad service that no registry serves: it fetches and shows no ad. */
package com.mopub.mobileads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	/** No network: the banner is only the view itself. */
	public void loadAd() {
		setVisibility(VISIBLE);
	}

	public void destroy() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
}
