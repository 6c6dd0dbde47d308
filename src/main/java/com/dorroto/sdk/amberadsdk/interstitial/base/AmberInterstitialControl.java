package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * One network's link in a chain of interstitial controls. With load method 1 (serial) a failed
 * control loads the next one; otherwise every control loads at once and the chain's order decides
 * which loaded ad reaches the listener, as with the banner controllers.
 */
public abstract class AmberInterstitialControl {

    /**
     * State for parallel loading: only the first control in the chain (step 0) may report a result
     * at once; later ones wait until an earlier one fails or a timeout passes the turn to them.
     */
    private boolean isTimeOut = false;
    /**
     * Set once this control has delivered an ad, or once the caller's listener has marked it done;
     * no second ad is reported after that.
     */
    private boolean isResulted = false;
    private boolean canResultNow = false;
    /**
     * Remembered so that a failure that came before this control got the turn is passed on when
     * setCanResultNow arrives.
     */
    private boolean hasError = false;
    private AmberInterstitialAdImpl amberInterstitialAd;
    protected final int step;
    protected final Context context;
    protected final String amberAppId;
    protected final WeakReference<Context> activityContext;
    /**
     * When null, events still go to analytics but are not forwarded.
     */
    @Nullable
    private AmberInterstitialAdListener mAdListener;
    @NonNull
    protected final AdapterEventListener mAdListenerAdapter;
    private AmberInterstitialControl mNextAdController;
    protected final int loadMethod;
    protected final String appId;
    protected final String adUnitId;
    protected final String placementId;

    protected AmberInterstitialControl(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String, String> extrasMap,
                                       @Nullable AmberInterstitialAdListener mAdListener, int loadMethod) {
        // The caller's context (an activity, which shows the ad) is held only weakly.
        this.context = context.getApplicationContext();
        this.mAdListener = mAdListener;
        this.amberAppId = amberAppId;
        this.step = step;
        this.mAdListenerAdapter = new AdapterEventListener();
        this.appId = extrasMap.get("ad_extras_key_app_id");
        this.adUnitId = extrasMap.get("ad_extras_key_unit_id");
        this.placementId = extrasMap.get("ad_extras_key_placement_id");
        this.loadMethod = loadMethod;
        this.activityContext = new WeakReference<>(context);
        // Example: in a chain of three, step 0 starts with the turn; steps 1 and 2 get it only
        // through setCanResultNow or a timeout.
        canResultNow = step == 0;
    }

    public abstract void loadInterstitialAd();

    public AmberInterstitialControl getNextAdController() {
        return mNextAdController;
    }

    public boolean isNextAdController() {
        return mNextAdController != null;
    }

    /**
     * Returns its argument so calls can chain: a.nextAdController(b).nextAdController(c) builds a
     * -> b -> c.
     */
    public AmberInterstitialControl nextAdController(@NonNull AmberInterstitialControl mNextAdController) {
        this.mNextAdController = mNextAdController;
        return mNextAdController;
    }

    /**
     * On timeout a loaded but unreported ad reaches the listener even if earlier controls have not
     * finished, unless this is the last control and it opts out (isNeedHandleTimeOut).
     */
    public void setTimeOut() {
        isTimeOut = true;
        if (isNextAdController() || isNeedHandleTimeOut()) {
            if (!isResulted && amberInterstitialAd != null) {
                reportLoaded(amberInterstitialAd);
            }
        }
    }

    /**
     * Receives the turn from an earlier failed control: reports an ad that already loaded, or, if
     * this one also failed, passes the turn on or finally reports the error.
     */
    private void setCanResultNow() {
        canResultNow = true;
        if (!isResulted && amberInterstitialAd != null) {
            reportLoaded(amberInterstitialAd);
        }
        if (hasError) {
            if (isNextAdController()) {
                getNextAdController().setCanResultNow();
            } else if (mAdListener != null) {
                // The turn ends in failure at the last control. The message is empty because the
                // text seen in onError is not stored on the control.
                mAdListener.onError("");
            }
        }
    }

    /**
     * The chain has delivered its ad: this control reports no later one.
     */
    public void setResulted() {
        isResulted = true;
    }

    /**
     * Subclasses return false when the last control should ignore the timeout.
     */
    protected boolean isNeedHandleTimeOut() {
        return true;
    }

    /**
     * A control reports one ad; in parallel the caller's listener calls setResulted on the others.
     */
    private void reportLoaded(AmberInterstitialAdImpl ad) {
        isResulted = true;
        if (mAdListener != null) {
            mAdListener.onAdLoaded(ad);
        }
        // Counts the delivered ad as ad_result; onAdLoaded separately counts every fill as
        // ad_fill.
        ad.analyticsAdapter.sendAdFill(true);
    }

    public class AdapterEventListener implements AmberInterstitialAdListener {

        protected AdapterEventListener() {
        }

        @Override
        public void onError(String error) {
            hasError = true;
            // Serial: the next control starts only after this one fails, and a loaded ad is
            // reported at once.
            if (loadMethod == 1) {
                if (isNextAdController()) {
                    mNextAdController.loadInterstitialAd();
                } else if (mAdListener != null) {
                    mAdListener.onError(error);
                }
            } else if (canResultNow) {
                // Otherwise setCanResultNow passes the failure on once this control has the turn.
                if (isNextAdController()) {
                    // The failure hands the turn on, and the next control may report an ad it
                    // already holds.
                    getNextAdController().setCanResultNow();
                } else if (mAdListener != null) {
                    mAdListener.onError(error);
                }
            }
        }

        @Override
        public void onAdLoaded(AmberInterstitialAd ad) {
            // Only AmberInterstitialAdImpl ads may report here; any other AmberInterstitialAd
            // would throw ClassCastException.
            AmberInterstitialAdImpl impl = (AmberInterstitialAdImpl) ad;
            if (loadMethod == 1) {
                reportLoaded(impl);
            } else {
                // Kept, so that a later timeout or received turn can still report it.
                amberInterstitialAd = impl;
                // Example: step 1 loads while step 0 is still pending. The ad is kept, and it is
                // reported when step 0 fails or the timeout fires.
                if (!isResulted && (isTimeOut || canResultNow)) {
                    reportLoaded(impl);
                }
            }
            // Sent for every fill, including ads that never reach the listener.
            impl.analyticsAdapter.sendAdFill(false);
        }

        @Override
        public void onAdClicked(AmberInterstitialAd ad) {
            if (mAdListener != null) {
                mAdListener.onAdClicked(ad);
            }
            ((AmberInterstitialAdImpl) ad).analyticsAdapter.sendAdClick();
        }

        @Override
        public void onLoggingImpression(AmberInterstitialAd ad) {
            if (mAdListener != null) {
                mAdListener.onLoggingImpression(ad);
            }
            ((AmberInterstitialAdImpl) ad).analyticsAdapter.sendAdImpression();
        }

        @Override
        public void onAdRequest(AmberInterstitialAd ad) {
            // Stamped on every request, so a repeated request restarts the clock.
            ad.startRequestTime = System.currentTimeMillis();
            ((AmberInterstitialAdImpl) ad).analyticsAdapter.sendAdRequest();
            if (mAdListener != null) {
                mAdListener.onAdRequest(ad);
            }
        }

        @Override
        public void onAdClose(AmberInterstitialAd ad) {
            if (mAdListener != null) {
                mAdListener.onAdClose(ad);
            }
        }
    }
}
