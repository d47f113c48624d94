// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the preloader of the SDK's resources.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class hs {
	private static final hs instance = new hs();

	public static hs a() {
		return instance;
	}

	public void a(Context context, String appId) {
	}
}
