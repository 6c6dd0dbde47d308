/*
 * Adapts a Smaato SOMA interstitial to the SDK's interstitial base class. The constructor stores
 * appId, takes an Activity if one is present and calls initAd. initAd builds the Interstitial from
 * context, sets the publisher and adspace IDs parsed as longs, and forwards Smaato callbacks to
 * mAdListener. Only when an Activity exists does it also register a lifecycle hook that destroys
 * the ad. Unlike the PubNative wrapper, the ad object is made even without an Activity.
 */
package com.dorroto.sdk.amberadsdk.interstitial.smaato;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.lang.ref.WeakReference;

public class SmaatoInterstitialAd extends AmberInterstitialAdImpl {
    /**
     * The publisher ID as a string; initAd parses it as a long.
     */
    private String appId;
    private Activity activity;
    private Interstitial interstitial;

    public SmaatoInterstitialAd(int step,
                                @NonNull Context context,
                                @NonNull String amberAppId,
                                @NonNull String adUnitId,
                                @NonNull String placementId,
                                @NonNull AmberInterstitialAdListener listener,
                                int loadMethod, WeakReference<Context> activityContext, String appId) {
        super(step, context, amberAppId, adUnitId, placementId, listener, loadMethod, activityContext);

        // Must be set before initAd, which parses it.
        this.appId = appId;
        if (activityContext.get() instanceof Activity) {
            activity = (Activity) activityContext.get();
        }

        initAd();
    }

    @Override
    protected void initAd() {
        // Built from context, not from the Activity, so interstitial is non-null after initAd.
        interstitial = new Interstitial(context);
        try{
            // For example, an appId of "12ab" or null makes parseLong throw, and the error is
            // reported. initAd still goes on to attach the listener. If appId parses but
            // placementId does not, only the publisher ID is set.
            interstitial.getAdSettings().setPublisherId(Long.parseLong(appId));
            interstitial.getAdSettings().setAdspaceId(Long.parseLong(placementId));
        }catch (Exception e){
            mAdListener.onError("smaato Long parse error");
        }
        // Smaato events map as ready-to-show to loaded, will-show to impression, landing page to
        // click, and will-close to close.
        interstitial.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onReadyToShow() {
                mAdListener.onAdLoaded(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillShow() {
                mAdListener.onLoggingImpression(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillOpenLandingPage() {
                mAdListener.onAdClicked(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillClose() {
                mAdListener.onAdClose(SmaatoInterstitialAd.this);
            }

            @Override
            public void onFailedToLoadAd() {
                // Only a load failure is also sent to analytics.
                mAdListener.onError("Smatto load Error");
                analyticsAdapter.sendAdError("Smatto load Error");
                AmberAdLog.e("Smatto load Error");
            }
        });
        // Without an Activity no lifecycle cleanup is registered; destroy must then come from the
        // caller.
        if (activity != null) {
            AdActivityUtils.getInstance().addListener(activity,new AdActivityUtils.AdActivityListener() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    destroy();
                    AdActivityUtils.getInstance().removeListener(this);
                }
            });
        }
    }

    @Override
    protected void loadAd() {
        if (interstitial!=null){
            // The load is asynchronous; the result arrives through onReadyToShow or
            // onFailedToLoadAd. No onAdRequest event is sent here.
            interstitial.asyncLoadNewBanner();
        }
    }

    @Override
    public void showAd() {
        // Going through isAdLoad means show() is called only on a ready ad.
        if (isAdLoad()) {
           interstitial.show();
        }
    }

    @Override
    public void destroy() {
        if (interstitial!=null){
            interstitial.destroy();
        }
    }

    @Override
    public boolean isAdLoad() {
        return interstitial!=null && interstitial.isInterstitialReady();
    }

    @Override
    public int getPlatform() {
        return AdFactory.PLATFORM_SMAATO;
    }

    @Override
    public String getPlatformName() {
        return "smaato_interstitial";
    }
}
