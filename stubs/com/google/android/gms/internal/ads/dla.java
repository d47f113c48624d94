// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the flags; each is off unless set.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class dla {
	public static final String cT = "init_disabled";
	public static final String cU = "init_without_functionality";
	private final Map<String, Boolean> values = new HashMap<>();

	/** Loads the flags for the app. */
	public static void a(Context context) {
	}

	public Boolean a(String flag) {
		Boolean value = values.get(flag);
		return value != null ? value : Boolean.FALSE;
	}
}
