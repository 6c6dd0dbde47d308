/*
 * Chains one native or banner ad source per controller through nextAdController. Each controller
 * builds a native controller, or a banner controller for ad style 2, and stores what it loads in
 * its AmberMultiNativeAd. AdapterEventListener decides when a load or failure reaches the outside
 * listener. With loadMethod 1 the chain runs in turn: a failure loads the next controller.
 * Otherwise all controllers load at once. A controller may report only once it holds canResultNow
 * (step 0 from the start, later ones when every earlier controller has failed) or has timed out.
 * Each report also calls parallelLoadListener.onResulted.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManagerImpl;
import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;
import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.manager.IAmberNativeManager;
import com.dorroto.sdk.amberadsdk.natived.base.AmberController;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class AmberMultiNativeController {
    private static final String TAG = "AmberMultiNativeController\uff1a";
    /**
     * Set by setTimeOut; in parallel mode it lets a later load be reported even without
     * canResultNow.
     */
    private boolean isTimeOut = false;
    /**
     * Set by setResulted; blocks parallel-mode reports but not loadMethod 1 reports.
     */
    private boolean isResulted = false;
    /**
     * The right to report without waiting; given at construction only to step 0, and later passed
     * along the chain by setCanResultNow.
     */
    private boolean canResultNow = false;
    /**
     * Remembers a failure so that a later setCanResultNow passes the turn on instead of waiting.
     */
    private boolean hasError = false;
    protected final int step;
    private AdData adData;
    @NonNull
    protected final Context context;
    @Nullable
    private AmberMultiNativeAdListener mOutAdListener;
    protected final int loadMethod;
    @NonNull
    protected final AdapterEventListener mAdListenerAdapter;
    /**
     * Updated by every callback with the latest native or banner ad; isEmpty() tells whether
     * anything has loaded yet.
     */
    private AmberMultiNativeAd amberMultiNativeAd;
    /**
     * At most one of this and amberBannerController is set, chosen by ad style.
     */
    private AmberController amberController;
    private AmberBannerController amberBannerController;
    private AmberMultiNativeController mNextAdController;
    /**
     * Told onResulted each time this controller hands a loaded ad out.
     */
    private AmberMultiNativeManagerImpl.ParallelLoadListener parallelLoadListener;


    public AmberMultiNativeController(final int step,
                                      @NonNull Context context,
                                      @NonNull String amberAppId,
                                      @Nullable AmberViewBinder binder,
                                      @NonNull AdData adData,
                                      @Nullable AmberMultiNativeAdListener listener,
                                      int loadMethod, ViewGroup viewContainer, int bannerSize) {
        this.step = step;
        // The first controller in the chain may report as soon as it loads.
        if (step == 0) {
            this.canResultNow = true;
        }
        this.adData = adData;
        // Only the field holds the application context; the factory calls below receive the
        // original context parameter.
        this.context = context.getApplicationContext();
        this.mOutAdListener = listener;
        this.loadMethod = loadMethod;
        this.mAdListenerAdapter = new AdapterEventListener();
        this.amberMultiNativeAd = new AmberMultiNativeAd();
        // ad style 2 is a banner, everything else is loaded as native
        if (adData.getAdStyle() != 2) {
            // Each native event first stores the ad in the shared holder, then goes through the
            // adapter, which applies the mode rules.
            amberController = AdFactory.createNativeAd(step, adData, context, amberAppId, binder, new AmberNativeEventListener() {
                @Override
                public void onNativeAdLoaded(AmberNativeAd ad) {
                    amberMultiNativeAd.setAmberNativeAd(ad);
                    mAdListenerAdapter.onAdLoaded(amberMultiNativeAd);
                }

                @Override
                public void onNativeAdFailed(String errorMessage) {
                    mAdListenerAdapter.onAdFailed(errorMessage);
                }

                @Override
                public void onNativeAdClick(AmberNativeAd ad) {
                    amberMultiNativeAd.setAmberNativeAd(ad);
                    mAdListenerAdapter.onAdClick(amberMultiNativeAd);
                }

                @Override
                public void onNativeAdImpression(AmberNativeAd ad) {
                    amberMultiNativeAd.setAmberNativeAd(ad);
                    mAdListenerAdapter.onAdImpression(amberMultiNativeAd);
                }

                @Override
                public void onNativeAdChainBeginRun(IAmberNativeManager manager) {

                }

                @Override
                public void onNativeAdRequest(AmberNativeAd ad) {
                    mAdListenerAdapter.onAdRequest(amberMultiNativeAd);
                }

            }, loadMethod);
            if (amberController != null) {
                amberController.setTimeOut();
            }
        } else {
            // viewContainer and bannerSize are used only in this banner branch.
            amberBannerController = AdFactory.createBannerAd(step, adData, context, amberAppId, new AmberBannerAdListener() {
                @Override
                public void onError(String message) {
                    mAdListenerAdapter.onAdFailed(message);
                }
                @Override
                public void onAdLoaded(AmberBannerAd bannerAd) {
                    amberMultiNativeAd.setAmberBannerAd(bannerAd);
                    mAdListenerAdapter.onAdLoaded(amberMultiNativeAd);
                }

                @Override
                public void onAdClicked(AmberBannerAd bannerAd) {
                    amberMultiNativeAd.setAmberBannerAd(bannerAd);
                    mAdListenerAdapter.onAdClick(amberMultiNativeAd);
                }

                @Override
                public void onLoggingImpression(AmberBannerAd bannerAd) {
                    amberMultiNativeAd.setAmberBannerAd(bannerAd);
                    mAdListenerAdapter.onAdImpression(amberMultiNativeAd);
                }

                @Override
                public void onBannerAdChainBeginRun(IAmberBannerManager manager) {

                }

                @Override
                public void onAdRequest(AmberBannerAd bannerAd) {
                    mAdListenerAdapter.onAdRequest(amberMultiNativeAd);
                }

                @Override
                public void onAdClose(AmberBannerAd amberBannerAd) {
                    amberMultiNativeAd.setAmberBannerAd(amberBannerAd);
                    mAdListenerAdapter.onAdClose(amberMultiNativeAd);
                }
            }, loadMethod, viewContainer, bannerSize);
            // As in the native branch, setTimeOut on the inner controller is called only when the
            // factory returned one.
            if (amberBannerController != null) {
                amberBannerController.setTimeOut();
            }
        }
    }

    public void loadAd() {
        // If the factory returned null for both kinds, loading does nothing and sends no event.
        if (amberBannerController != null) {
            amberBannerController.loadBannerAd();
        } else if (amberController != null) {
            amberController.loadNativeAd();
        }
    }

    @Nullable
    public AmberMultiNativeController getNextAdController() {
        return this.mNextAdController;
    }

    public boolean isNextAdController() {
        return this.mNextAdController != null;
    }

    /**
     * 设置下一个该执行的Adapter
     *
     * @param nativeAdControl adapter
     * @return adapter
     */
    @NonNull
    public AmberMultiNativeController nextAdController(@NonNull final AmberMultiNativeController nativeAdControl) {
        // Returning the argument allows a.nextAdController(b).nextAdController(c) to build the
        // chain.
        this.mNextAdController = nativeAdControl;
        return nativeAdControl;
    }

    /**
     * 是否需要处理超时逻辑
     *
     * @return 是否执行超时逻辑
     */
    protected boolean isNeedHandleTimeOut() {
        // Only PLATFORM_FLOW opts out of timeout handling.
        return adData.getPlatform() != AdFactory.PLATFORM_FLOW;
    }

    /**
     * 某一个平台的广告，规定可以执行的时长，到达后会调用这个方法，
     * 可以处理超时逻辑
     */
    public void setTimeOut() {
        // The flag is set even on the early return, so a later parallel-mode load still counts as
        // timed out. The early return happens only for the last controller on the flow platform.
        isTimeOut = true;
        if (!isNextAdController() && !isNeedHandleTimeOut()) {
            return;
        }

        if (!isResulted) {
            // An ad that arrived earlier but was held back is reported now.
            if (!amberMultiNativeAd.isEmpty()) {
                if (mOutAdListener != null) {
                    mOutAdListener.onAdLoaded(amberMultiNativeAd);
                }
                if (parallelLoadListener != null) {
                    parallelLoadListener.onResulted();
                }
            }
        }

    }

    /**
     * 设置现在就可以出结果，不用等待超时时间
     */
    private void setCanResultNow() {
        // For example, with steps 0, 1 and 2 in parallel, suppose step 1 loads first and is held
        // back. Step 0 then fails, so step 1 gets this call and reports its ad. Had step 1 already
        // failed, its hasError would pass the turn to step 2.
        canResultNow = true;
        if (!isResulted) {
            if (!amberMultiNativeAd.isEmpty()) {
                if (mOutAdListener != null) {
                    mOutAdListener.onAdLoaded(amberMultiNativeAd);
                }
                if (parallelLoadListener != null) {
                    parallelLoadListener.onResulted();
                }
            }
        }

        if (this.hasError) {
            if (isNextAdController()) {
                getNextAdController().setCanResultNow();
            } else {
                if (mOutAdListener != null) {
                    // The end of the chain reports failure with an empty message, because the
                    // actual error was seen earlier.
                    mOutAdListener.onAdFailed("");
                }
            }
        }
    }

    /**
     * 当前Adapter已经出结果了，或者不想接收后续广告了，比如在loadMethod ==1 的时候，在onAdLoaded 之后
     * 后续广告不要管了
     */
    public void setResulted() {
        // Also forwarded to the inner controller, so it too stops producing results.
        isResulted = true;
        if (amberBannerController != null) {
            amberBannerController.setResulted();
        } else if (amberController != null) {
            amberController.setResulted();
        }
    }

    protected class AdapterEventListener implements AmberMultiNativeAdListener {

        @Override
        public void onAdFailed(String errorMessage) {
            // Set first so that a later setCanResultNow on this controller sees the failure.
            hasError = true;
            // Sequential mode starts the next controller only after this one fails; the last one
            // reports the failure outward.
            if (loadMethod == 1) {
                if (isNextAdController()) {
                    mNextAdController.loadAd();
                } else {
                    if (mOutAdListener != null) {
                        mOutAdListener.onAdFailed(errorMessage);
                    }
                }
            } else {
                // In parallel mode a failure stays silent until it is this controller's turn;
                // setCanResultNow then handles it.
                if (canResultNow) {
                    if (isNextAdController()) {
                        getNextAdController().setCanResultNow();
                    } else {
                        if (mOutAdListener != null) {
                            mOutAdListener.onAdFailed(errorMessage);
                        }
                    }
                }
            }

        }
        @Override
        public void onAdRequest(AmberMultiNativeAd nativeAd) {
            if (mOutAdListener != null) {
                mOutAdListener.onAdRequest(nativeAd);
            }
        }

        @Override
        public void onAdClose(AmberMultiNativeAd amberMultiNativeAd) {
            if (mOutAdListener != null) {
                mOutAdListener.onAdClose(amberMultiNativeAd);
            }
        }

        @Override
        public void onAdLoaded(AmberMultiNativeAd nativeAd) {

            // Sequential mode reports every load, whatever isResulted holds.
            if (loadMethod == 1) {
                if (mOutAdListener != null) {
                    mOutAdListener.onAdLoaded(nativeAd);
                }
            } else {
                if (!isResulted) {
                    // Held-back loads are reported later by setTimeOut or setCanResultNow.
                    if (isTimeOut || canResultNow) {
                        if (mOutAdListener != null) {
                            mOutAdListener.onAdLoaded(nativeAd);
                        }

                        if (parallelLoadListener != null) {
                            parallelLoadListener.onResulted();
                        }
                    }
                }
            }
        }

        @Override
        public void onAdClick(AmberMultiNativeAd nativeAd) {
            if (mOutAdListener != null) {
                mOutAdListener.onAdClick(nativeAd);
            }
        }

        @Override
        public void onAdImpression(AmberMultiNativeAd nativeAd) {
            if (mOutAdListener != null) {
                mOutAdListener.onAdImpression(nativeAd);
            }
        }

        @Override
        public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager) {

        }


    }

    /**
     * Must be set before results arrive; until then no onResulted is sent.
     */
    public void setParallelLoadListener(AmberMultiNativeManagerImpl.ParallelLoadListener parallelLoadListener) {
        this.parallelLoadListener = parallelLoadListener;
    }

}
