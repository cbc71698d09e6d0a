/*
 * Stand-in for the ad service's interstitial ad (Google Mobile Ads, obfuscated names kept).
 * No ad is ever loaded, so b() is always false and c() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class j {

	public j(Context context) {
	}

	/** Loads an ad: there is none to load. */
	public void a(d_2 request) {
	}

	/** Whether an ad is loaded. */
	public boolean b() {
		return false;
	}

	/** Shows the loaded ad. */
	public void c() {
	}
}
