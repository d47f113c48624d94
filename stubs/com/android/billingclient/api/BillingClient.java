// Stand-in for Google Play Billing's BillingClient, which is not served: there is no store here.
// It answers unpaid: nothing is owned and a launched purchase flow ends without a purchase,
// unless a test's own call to setTestPurchases has put purchases there.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BillingClient {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final String INAPP = "inapp";

	private static final List<f> testPurchases = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PurchasesUpdatedListener listener;

	public BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** For tests only: the purchases the store is to know of. */
	public static synchronized void setTestPurchases(f... purchases) {
		testPurchases.clear();
		testPurchases.addAll(Arrays.asList(purchases));
	}

	public void startConnection(BillingClientStateListener stateListener) {
		// Setup always reports OK, where the real client can fail.
		handler.post(() -> stateListener.onBillingSetupFinished(OK));
	}

	public void launchBillingFlow(Activity activity, String sku, String type) {
		List<f> bought = new ArrayList<>();
		for (f purchase : queryPurchases(type)) {
			if (sku.equals(purchase.c.optString("productId"))) {
				bought.add(purchase);
			}
		}
		handler.post(() -> listener.onPurchasesUpdated(bought.isEmpty() ? USER_CANCELED : OK, bought));
	}

	public List<f> queryPurchases(String type) {
		synchronized (BillingClient.class) {
			// The type is ignored, unlike the real call: every test purchase comes back.
			return new ArrayList<>(testPurchases);
		}
	}
}
