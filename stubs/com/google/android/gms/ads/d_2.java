/*
 * Stand-in for the ad service's ad request (Google Mobile Ads, obfuscated names kept).
 * It carries nothing; a is the name given for the emulator as a test device.
 */
package com.google.android.gms.ads;

public class d_2 {

	public static final String a = "EMULATOR";
}
