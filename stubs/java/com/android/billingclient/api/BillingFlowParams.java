// Stand-in for Play Billing's BillingFlowParams (a billing service is not rebuilt): the SKU; the type is taken but nothing here reads it.
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
