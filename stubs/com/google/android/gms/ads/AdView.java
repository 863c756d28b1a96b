/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members this app calls.
 * A plain, empty view that takes its settings and a request and never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * This does nothing in the stub, whereas the library's loadAd starts fetching an ad to show in
	 * the view.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
