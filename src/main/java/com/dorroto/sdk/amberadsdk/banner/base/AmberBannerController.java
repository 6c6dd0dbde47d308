/*
 * Drives one step in a chain of banner controllers linked through nextAdController. With
 * loadMethod 1 the chain is serial: a failure makes the next controller load, and a success is
 * shown at once. With any other loadMethod the loads run in parallel, and a loaded ad is held
 * until this step may report. A step may report when it is step 0, when an earlier failed step
 * passed the turn through setCanResultNow, or after setTimeOut. Once setResulted is called, held
 * or later ads are no longer delivered in parallel mode.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.manager.AmberBannerManagerImpl;
import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AmberBannerController {

    private boolean isTimeOut = false;
    private boolean isResulted = false;
    /**
     * True from the start only for step 0; later steps get it through setCanResultNow after the
     * steps before them have failed.
     */
    private boolean canResultNow = false;
    /**
     * Records a failure, so that a later setCanResultNow passes the turn onward or reports the
     * error instead of waiting.
     */
    private boolean hasError = false;
    /**
     * Holds the last ad loaded in parallel mode, so that setTimeOut or setCanResultNow can deliver
     * it later.
     */
    private AmberBannerAdImpl amberBannerAd;
    protected final int step;
    protected final Context context;
    protected final String amberAppId;
    protected final WeakReference<Context> activityContext;
    @Nullable
    private AmberBannerAdListener mAdListener;
    @NonNull
    protected final AdapterEventListener mAdListenerAdapter;
    private AmberBannerController mNextAdController;
    protected ViewGroup containerView;
    protected final int loadMethod;
    protected final String appId;
    protected final String adUnitId;
    protected final String placementId;
    protected int bannerSize;
    private AmberBannerManagerImpl.ParallelLoadListener parallelLoadListener;

    protected AmberBannerController(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String, String> extrasMap,
                                    @Nullable AmberBannerAdListener mAdListener, int loadMethod, ViewGroup containerView, int bannerSize) {
        // Only the application context is kept strongly; the original context, possibly an
        // Activity, is held weakly so the controller does not keep it alive.
        this.context = context.getApplicationContext();
        this.mAdListener = mAdListener;
        this.amberAppId = amberAppId;
        this.step = step;
        this.mAdListenerAdapter = new AdapterEventListener();
        // Missing keys leave these fields null, so subclasses check them, as the AdMob
        // controller's loadBannerAd does for the placement id.
        this.appId = extrasMap.get("ad_extras_key_app_id");
        this.adUnitId = extrasMap.get("ad_extras_key_unit_id");
        this.placementId = extrasMap.get("ad_extras_key_placement_id");
        this.loadMethod = loadMethod;
        this.activityContext = new WeakReference<>(context);

        if (step == 0) {
            canResultNow = true;
        }
        this.containerView = containerView;
        this.bannerSize = bannerSize;
    }

    public abstract void loadBannerAd();

    public AmberBannerController getNextAdController() {
        return mNextAdController;
    }

    public boolean isNextAdController() {
        return mNextAdController != null;
    }

    /**
     * Returns its argument rather than this, so calls chain as
     * a.nextAdController(b).nextAdController(c) to build a->b->c.
     */
    public AmberBannerController nextAdController(@NonNull AmberBannerController mNextAdController) {
        this.mNextAdController = mNextAdController;

        return mNextAdController;
    }

    public void setTimeOut() {
        isTimeOut = true;
        // isNeedHandleTimeOut returns true in this class, so unless a subclass overrides it, a
        // timeout delivers a held ad even on the last controller.
        if (isNextAdController() || isNeedHandleTimeOut()) {
            // Does nothing when no ad has loaded yet; an ad that loads after the timeout is
            // delivered by onAdLoaded, because isTimeOut is now set.
            if (!isResulted && amberBannerAd != null) {

                if (mAdListener != null) {
                    mAdListener.onAdLoaded(amberBannerAd);
                }
                amberBannerAd.analyticsAdapter.sendAdFill(true);

                if (containerView != null) {
                    containerView.removeAllViewsInLayout();
                    containerView.addView(amberBannerAd.getAdView());
                }

                if (parallelLoadListener != null) {
                    parallelLoadListener.onResulted();
                }
            }
        }
    }

    private void setCanResultNow() {
        canResultNow = true;
        // Delivers an ad that loaded while this step was waiting for its turn.
        if (!isResulted && amberBannerAd != null) {
            if (mAdListener != null) {
                mAdListener.onAdLoaded(amberBannerAd);
            }
            amberBannerAd.analyticsAdapter.sendAdFill(true);

            if (containerView != null) {
                containerView.removeAllViewsInLayout();
                containerView.addView(amberBannerAd.getAdView());
            }

            if (parallelLoadListener != null) {
                parallelLoadListener.onResulted();
            }
        }

        // If this step has already failed, the turn moves down the chain; the last controller
        // reports an empty error message.
        if (hasError) {
            if (isNextAdController()) {
                getNextAdController().setCanResultNow();
            } else {
                if (mAdListener != null) {
                    mAdListener.onError("");
                }
            }
        }
    }

    public void setResulted() {
        isResulted = true;
    }

    public void setParallelLoadListener(AmberBannerManagerImpl.ParallelLoadListener parallelLoadListener) {
        this.parallelLoadListener = parallelLoadListener;
    }

    protected boolean isNeedHandleTimeOut() {
        return true;
    }

    /**
     * The listener handed to the ad objects; it applies the serial or parallel rules before
     * forwarding to the caller's listener and to analytics.
     */
    public class AdapterEventListener implements AmberBannerAdListener {

        protected AdapterEventListener() {
        }

        @Override
        public void onError(String error) {
            hasError = true;
            //如果是串行加载 直接处理
            if (loadMethod == 1) {
                if (isNextAdController()) {
                    mNextAdController.loadBannerAd();
                } else {
                    if (mAdListener != null) {
                        mAdListener.onError(error);
                    }
                }
            } else {
                // In parallel mode, an error that arrives before this step's turn is only
                // recorded. For example, with A at step 0 and B at step 1, B loads first and is
                // held. When A then fails, A's canResultNow is true, so B.setCanResultNow delivers
                // B's ad.
                if (canResultNow) {
                    if (isNextAdController()) {
                        getNextAdController().setCanResultNow();
                    } else {
                        if (mAdListener != null) {
                            mAdListener.onError(error);
                        }
                    }
                }
            }
        }

        @Override
        public void onAdLoaded(AmberBannerAd ad) {
            AmberBannerAdImpl impl = (AmberBannerAdImpl) ad;
            // Serial mode shows the ad right away, without the held-ad or isResulted checks.
            if (loadMethod == 1) {
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(ad);
                }
                impl.analyticsAdapter.sendAdFill(true);

                if (containerView != null) {
                    containerView.removeAllViewsInLayout();
                    containerView.addView(ad.getAdView());
                }
            } else {
                amberBannerAd = impl;
                if (!isResulted) {
                    if (isTimeOut || canResultNow) {
                        if (mAdListener != null) {
                            mAdListener.onAdLoaded(ad);
                        }
                        impl.analyticsAdapter.sendAdFill(true);

                        if (containerView != null) {
                            containerView.removeAllViewsInLayout();
                            containerView.addView(ad.getAdView());
                        }

                        if (parallelLoadListener != null) {
                            parallelLoadListener.onResulted();
                        }
                    }
                }
            }
            impl.analyticsAdapter.sendAdFill(false);
        }

        @Override
        public void onAdClicked(AmberBannerAd ad) {
            if (mAdListener != null) {
                mAdListener.onAdClicked(ad);
            }
            ((AmberBannerAdImpl) ad).analyticsAdapter.sendAdClick();
        }

        @Override
        public void onLoggingImpression(AmberBannerAd ad) {
            if (mAdListener != null) {
                mAdListener.onLoggingImpression(ad);
            }
            ((AmberBannerAdImpl) ad).analyticsAdapter.sendAdImpression();

        }

        @Override
        public void onAdRequest(AmberBannerAd ad) {
            // Restamps the request start time, overwriting any value the ad set before it called
            // onAdRequest.
            ad.startRequestTime = System.currentTimeMillis();
            ((AmberBannerAdImpl) ad).analyticsAdapter.sendAdRequest();
            if (mAdListener != null) {
                mAdListener.onAdRequest(ad);
            }
        }

        @Override
        public void onAdClose(AmberBannerAd ad) {
            if (mAdListener != null) {
                mAdListener.onAdClose(ad);
            }
        }

        @Override
        public void onBannerAdChainBeginRun(IAmberBannerManager adsManager) {

        }
    }
}
