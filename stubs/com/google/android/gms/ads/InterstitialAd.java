/*
 * Stand-in for the ad service's interstitial ad (Google Mobile Ads InterstitialAd).
 * No ad is ever loaded, so isLoaded() is always false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/** There is no ad to load. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
