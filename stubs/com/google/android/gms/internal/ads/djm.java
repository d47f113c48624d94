// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the settings manager that the initialisation runs through.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.j;

public final class djm {
	public static final Object a = new Object();
	private static djm instance;
	public dio b;
	public j c = new j();
	public djp d;
	private boolean initialized;

	public static synchronized djm a() {
		if (instance == null) {
			instance = new djm();
		}
		return instance;
	}

	/** The initialisation callback. */
	public void a(Context context) {
		initialized = true;
	}

	/** Whether the initialisation has finished. */
	public boolean b() {
		return initialized;
	}
}
