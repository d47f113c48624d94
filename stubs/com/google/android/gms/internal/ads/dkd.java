// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the parcel of a request configuration.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.j;

public final class dkd {
	public final j configuration;

	public dkd(j configuration) {
		this.configuration = configuration;
	}
}
