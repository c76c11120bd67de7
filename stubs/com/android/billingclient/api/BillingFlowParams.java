/*
 * Stand-in for Play Billing 1.x (not served by any registry reached here): only the members the
 * app calls. It answers unpaid: nothing is ever bought through it.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            // The SKU is ignored here; the library keeps it for the flow.
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
