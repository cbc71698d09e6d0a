/*
 * Stand-in for the ad service's request builder (Google Mobile Ads, obfuscated names kept).
 * Test devices are accepted and dropped; a() gives an empty request.
 */
package com.google.android.gms.ads;

public class f {

	/** Adds a test device. */
	public f b(String testDevice) {
		return this;
	}

	/** Builds the request. */
	public d_2 a() {
		return new d_2();
	}
}
