// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the task that creates the settings client.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class dhc {
	public dhc(dgy clientApi, Context context) {
	}

	public Object a(Context context, boolean remote) {
		return new dio();
	}
}
