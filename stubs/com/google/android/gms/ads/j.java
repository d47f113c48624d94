// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the request configuration; -1 leaves a tag unspecified.
package com.google.android.gms.ads;

public final class j {
	public int a = -1;
	public int b = -1;
}
