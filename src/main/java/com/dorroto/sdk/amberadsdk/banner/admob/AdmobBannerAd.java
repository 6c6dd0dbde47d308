/*
 * Wraps one AdMob AdView as an SDK banner ad. The constructor builds and wires the view through
 * initAd, and loadAd then sends a request. AdMob's listener callbacks are turned into calls on the
 * SDK listener passed in, but only the first load or failure outcome is forwarded. destroy
 * releases the view.
 */
package com.dorroto.sdk.amberadsdk.banner.admob;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class AdmobBannerAd extends AmberBannerAdImpl {
    private final String TAG = AdmobBannerAd.class.getSimpleName();
    /**
     * Becomes true once the first onAdLoaded or onAdFailedToLoad is forwarded, and nothing here
     * resets it, so any later load or failure callback from the same AdView is dropped.
     */
    private boolean hasCallBack = false;

    protected AdmobBannerAd(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull String adUnitId, @NonNull String placementId,
                            @NonNull AmberBannerAdListener listener, int loadMethod, int bannerSize, WeakReference<Context> activityContext) {
        super(step, context, amberAppId, adUnitId, placementId, listener, loadMethod, activityContext, bannerSize);
        // Has to run in the constructor because loadAd uses adView without a null check.
        initAd();
    }

    private AdView adView;

    @Override
    protected void loadAd() {
        AmberAdLog.v(TAG + " loadAd");

        startRequestTime = System.currentTimeMillis();
        AdRequest adRequest = null;
        // When the user refused data collection, the request carries the AdMob "npa" extra set to
        // "1", which asks for non-personalized ads; otherwise a plain request is sent.
        if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        adView.loadAd(adRequest);
        // Reported as soon as the request is handed to the AdView; the outcome arrives later
        // through the listener set in initAd.
        mAdListener.onAdRequest(this);
    }


    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void initAd() {
        AmberAdLog.v(TAG + " initAd");

        // Destroys any existing view first, so a repeat call does not leave the old AdView alive.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        AdSize adSize = null;
        // 1001 maps to the standard banner and 1003 to the medium rectangle; any other value, for
        // example 1002, falls through to the standard banner.
        switch (bannerSize) {
            case 1001:
                adSize = AdSize.BANNER;
                break;
            case 1003:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            default:
                adSize = AdSize.BANNER;
                break;
        }
        adView = new AdView(mContext);
        adView.setAdSize(adSize);
        // The AdMob unit id is taken from placementId, not from adUnitId.
        adView.setAdUnitId(placementId);

        AmberAdLog.i(TAG + " placementId = " + placementId);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!hasCallBack) {
                    AmberAdLog.v(TAG + " onAdLoaded");
                    // Hands the view to the base class before notifying, so the view is already in
                    // place when the listener handles the load.
                    setAdView(adView);
                    mAdListener.onAdLoaded(AdmobBannerAd.this);
                    hasCallBack = true;
                }
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (!hasCallBack) {
                    AmberAdLog.v(TAG + " onError " + i);
                    // The AdMob error code goes to both the listener and analytics as its decimal
                    // string, so 3 becomes "3".
                    mAdListener.onError(String.valueOf(i));
                    analyticsAdapter.sendAdError(String.valueOf(i));
                    hasCallBack = true;
                }
            }

            @Override
            public void onAdOpened() {
                AmberAdLog.v(TAG + " onAdOpened");

                // An opened ad is reported to the SDK listener as a click; AdMob's own onAdClicked
                // below only logs.
                mAdListener.onAdClicked(AdmobBannerAd.this);
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                AmberAdLog.v(TAG + " onAdClosed");

                mAdListener.onAdClose(AdmobBannerAd.this);
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                AmberAdLog.v(TAG + " onAdLeftApplication");

                super.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                AmberAdLog.v(TAG + " onAdClicked");
                super.onAdClicked();
            }
        });
    }

    @Override
    public int getPlatform() {
        return AdFactory.PLATFORM_ADMOB;
    }

    @Override
    public String getPlatformName() {
        return "admob_banner";
    }
}
