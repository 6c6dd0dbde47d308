// Stand-in for Play Billing's BillingClient (a billing service is not rebuilt): it answers unpaid unless a test says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    /** No store runs here, so a purchase flow answers that billing is unavailable: nothing is bought. */
    private static int nextPurchaseAnswer = BillingResponse.BILLING_UNAVAILABLE;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow answers with this code; OK reports a purchase of the SKU asked for. */
    public static void answerNextPurchase(int responseCode) {
        nextPurchaseAnswer = responseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always answers OK, unlike Play Billing, which can fail setup.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    /** Answers on the main looper through the listener, as the store's purchase screen would when it closes. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        int answer = nextPurchaseAnswer;
        nextPurchaseAnswer = BillingResponse.BILLING_UNAVAILABLE;
        List<Purchase> purchases = answer == BillingResponse.OK
                ? Collections.singletonList(new Purchase(params.getSku())) : null;
        handler.post(() -> listener.onPurchasesUpdated(answer, purchases));
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null listener is accepted here; Play Billing's build throws without one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
