// Stand-in for Play Billing's BillingClientStateListener (a billing service is not rebuilt).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
