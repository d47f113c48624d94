// Stand-in for Google Play Billing's BillingClientStateListener (not served).
package com.android.billingclient.api;

/**
 * Unlike the real interface, onBillingServiceDisconnected is not declared.
 */
public interface BillingClientStateListener {
	void onBillingSetupFinished(int responseCode);
}
