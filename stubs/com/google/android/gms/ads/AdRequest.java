/*
 * Stand-in for the ad service's ad request and its builder (Google Mobile Ads AdRequest).
 * The request carries nothing; test devices are accepted and dropped.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static class Builder {

		public Builder addTestDevice(String testDevice) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
