// Stand-in for Play Billing's PurchasesUpdatedListener (a billing service is not rebuilt).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
