// Stand-in for Play Billing's Purchase (a billing service is not rebuilt): only the SKU bought.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
