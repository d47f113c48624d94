/*
 * A Runnable that starts one product's purchase flow through its manager's billing client and
 * activity; those fields are package-private, so it must stay in this package.
 */
package com.selneno.billing;

/**
 * Launches the purchase flow of one product once the billing client is connected.
 */
public final class BillingManager$2 implements Runnable {
	private final BillingManager manager;
	private final String sku;
	private final String type;

	public BillingManager$2(BillingManager manager, String sku, String type) {
		this.manager = manager;
		this.sku = sku;
		this.type = type;
	}

	@Override
	public void run() {
		manager.billingClient.launchBillingFlow(manager.activity, sku, type);
	}
}
