// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api): answers unpaid.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        Builder() {
        }

        /**
         * The token is dropped, while Play Billing keeps it and refuses to build without one.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
