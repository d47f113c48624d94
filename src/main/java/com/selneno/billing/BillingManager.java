/*
 * Wraps a billing client so that every request goes through executeServiceRequest, which connects
 * on demand and runs the request once connected. Purchase lists, whether queried or pushed by the
 * client, all reach the one listener. The constructor's first request reports setup and then
 * queries owned purchases.
 */
package com.selneno.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.f;

import java.util.List;

/**
 * Connects to the billing client, runs requests once it is connected and hands the owned and the
 * newly bought purchases to its listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

	public interface BillingUpdatesListener {
		void onBillingClientSetupFinished();

		void onPurchasesUpdated(List<f> purchases);
	}

	/** Below 0 until the billing client has answered, then its response code (0 is OK). */
	public int billingClientResponseCode = -1;
	final Activity activity;
	final BillingClient billingClient;
	private final BillingUpdatesListener updatesListener;

	// Lambdas only: BillingManager$2 is a class of its own.
	public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
		this.activity = activity;
		this.updatesListener = updatesListener;
		// Passing this makes purchases reported by the client arrive at onPurchasesUpdated(int,
		// List).
		this.billingClient = new BillingClient(activity, this);
		executeServiceRequest(() -> {
			updatesListener.onBillingClientSetupFinished();
			queryPurchases();
		});
	}

	/**
	 * Runs at once when the last answer was OK; otherwise each call starts a new connection,
	 * stores its code and runs the request only on OK, so a failed request is dropped and the next
	 * call retries.
	 */
	public void executeServiceRequest(Runnable request) {
		if (billingClientResponseCode == BillingClient.OK) {
			request.run();
			return;
		}
		billingClient.startConnection(responseCode -> {
			billingClientResponseCode = responseCode;
			if (responseCode == BillingClient.OK) {
				request.run();
			}
		});
	}

	public void queryPurchases() {
		executeServiceRequest(() -> updatesListener.onPurchasesUpdated(billingClient.queryPurchases(BillingClient.INAPP)));
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<f> purchases) {
		// A failed update or a null list is dropped without telling the listener.
		if (responseCode == BillingClient.OK && purchases != null) {
			updatesListener.onPurchasesUpdated(purchases);
		}
	}
}
