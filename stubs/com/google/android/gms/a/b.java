// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the object wrapper that hands the initialisation callback to the SDK.
package com.google.android.gms.a;

public final class b {
	public final Object wrapped;

	private b(Object wrapped) {
		this.wrapped = wrapped;
	}

	public static b a(Object object) {
		return new b(object);
	}
}
