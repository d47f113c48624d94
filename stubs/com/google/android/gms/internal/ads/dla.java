// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the flags; here every flag is off.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class dla {
	public static final String cT = "init_disabled";
	public static final String cU = "init_without_functionality";

	/** Loads the flags for the app. */
	public static void a(Context context) {
	}

	public Boolean a(String flag) {
		return Boolean.FALSE;
	}
}
