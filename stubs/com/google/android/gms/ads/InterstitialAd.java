/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members this app calls.
 * No ad is ever loaded, so isLoaded answers false and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * This returns without effect in the stub, whereas the library's show presents a loaded ad
	 * full screen.
	 */
	public void show() {
	}
}
