// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the initialisation status used when the initialisation functionality is off.
package com.google.android.gms.internal.ads;

public final class djp {
	public djp(djm manager) {
	}
}
