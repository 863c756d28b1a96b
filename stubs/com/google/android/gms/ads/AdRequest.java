/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members this app calls.
 * A request carries nothing, and no ad is ever fetched with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			// This builder has no setters, so every request it builds is empty. The library's
			// builder carries keywords and extras into the request.
			return new AdRequest();
		}
	}
}
