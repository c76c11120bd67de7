/*
 * Stand-in for Play Billing 1.x (not served by any registry reached here): only the members the
 * app calls. It answers unpaid: nothing is ever bought through it.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
