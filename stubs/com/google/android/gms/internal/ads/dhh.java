// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the access to the client API and to the flags.
package com.google.android.gms.internal.ads;

public final class dhh {
	private static final dla flags = new dla();

	public static dgy b() {
		return new dgy();
	}

	public static dla e() {
		return flags;
	}
}
