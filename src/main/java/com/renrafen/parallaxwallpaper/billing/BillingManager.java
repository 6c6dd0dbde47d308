/*
 * Starts subscription purchases through the Play Billing client and turns each outcome into one
 * event. subscribe builds the flow parameters, and executeServiceRequest runs the launch once the
 * client is connected. A failure to connect or to launch is fed into onPurchasesUpdated with a
 * null list, so listeners learn every result only from the EventBus post at its end. The activity
 * given to the constructor is where the flow is shown and is also the context for the saved flag.
 */
package com.renrafen.parallaxwallpaper.billing;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.renrafen.parallaxwallpaper.WallPaperPreference;
import com.renrafen.parallaxwallpaper.cash.CashADialog.CastResultEvent;
import com.renrafen.parallaxwallpaper.cash.CashContants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs the subscription purchases through Play Billing. Only a reported purchase of one of the
 * subscriptions makes the user a VIP; every result is posted as a CashADialog.CastResultEvent.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "CashBilling";
    private final Activity activity;
    private final BillingClient billingClient;

    public BillingManager(Activity activity) {
        this.activity = activity;
        // Registering this object as the listener is what makes the client call onPurchasesUpdated
        // when the purchase screen closes.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    public void subscribe(String skuId) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(skuId)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        executeServiceRequest(() -> {
            int responseCode = billingClient.launchBillingFlow(activity, params);
            // A launch code other than OK never opens the screen, so it is reported here:
            // USER_CANCELED posts USER_CANCEL, and any other code posts UNKUOWN_CANCEL.
            if (responseCode != BillingResponse.OK) {
                onPurchasesUpdated(responseCode, null);
            }
        });
    }

    private void executeServiceRequest(Runnable request) {
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        // When the client is not yet connected, the request waits for setup, and a failed setup is
        // reported the same way as a failed purchase.
        billingClient.startConnection(responseCode -> {
            if (responseCode == BillingResponse.OK) {
                request.run();
            } else {
                onPurchasesUpdated(responseCode, null);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated: " + responseCode);
        // Only the first matching SKU counts. A list with only other SKUs, an empty list or a null
        // list falls through to the cancel event.
        if (responseCode == BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (CashContants.SKU_MONTHLY_ID.equals(purchase.getSku())
                        || CashContants.SKU_YEARLY_ID.equals(purchase.getSku())) {
                    WallPaperPreference.setIsCashVipUser(activity, true);
                    EventBus.getDefault().post(new CastResultEvent(CastResultEvent.OKAY));
                    return;
                }
            }
        }
        EventBus.getDefault().post(new CastResultEvent(responseCode == BillingResponse.USER_CANCELED
                ? CastResultEvent.USER_CANCEL : CastResultEvent.UNKUOWN_CANCEL));
    }
}
