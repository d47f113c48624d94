// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the ad request (d_2) and its builder (d_2.a).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {
	public final List<String> testDevices;

	d_2(a builder) {
		testDevices = new ArrayList<>(builder.testDevices);
	}

	public static final class a {
		private final List<String> testDevices = new ArrayList<>();

		/** Adds a test device. */
		public a a(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		/** Builds the request. */
		public d_2 a() {
			return new d_2(this);
		}
	}
}
