// Stand-in for Google Play Billing's Purchase (not served), under the name the app calls:
// field c is the purchase's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class f {
	public final JSONObject c;

	public f(String json) throws JSONException {
		this.c = new JSONObject(json);
	}
}
