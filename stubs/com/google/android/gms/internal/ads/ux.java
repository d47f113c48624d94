// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the SDK's logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ux {
	private static final String TAG = "Ads";

	public static void c(String message) {
		Log.w(TAG, message);
	}

	public static void c(String message, Throwable throwable) {
		Log.w(TAG, message, throwable);
	}

	public static void d(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
