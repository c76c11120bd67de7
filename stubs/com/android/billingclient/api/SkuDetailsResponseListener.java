/*
 * Stand-in for Play Billing 1.x (not served by any registry reached here): only the members the
 * app calls. It answers unpaid: nothing is ever bought through it.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
