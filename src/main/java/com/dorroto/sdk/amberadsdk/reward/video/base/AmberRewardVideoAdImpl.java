package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.analytics.AnalyticsAdapter;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;

import java.lang.ref.WeakReference;

/**
 * One network's rewarded video: the subclass sets the network's ad up in initAd, requests it in
 * loadAd and reports to mAdListener, which is its control's adapter.
 */
public abstract class AmberRewardVideoAdImpl extends AmberRewardVideoAd {
    protected final Context context;
    protected final String placementId;
    @NonNull
    protected final AmberRewardVideoAdListener mAdListener;
    /**
     * One adapter per ad, fixed at construction with this ad's platform name, placement and step.
     */
    protected final AnalyticsAdapter analyticsAdapter;
    /**
     * When the ad was last requested, in milliseconds.
     */
    protected long startRequestTime;

    protected AmberRewardVideoAdImpl(int step, @NonNull Context context, @NonNull String amberAppId, String adUnitId, @NonNull String placementId,
                                     @NonNull AmberRewardVideoAdListener listener, WeakReference<Context> activityContext) {
        this.context = context;
        this.placementId = placementId;
        this.mAdListener = listener;
        // getPlatformName answers a constant, so it may be asked before the subclass is built.
        this.analyticsAdapter = new AnalyticsAdapter(context, amberAppId, getPlatformName(), placementId, step);
    }

    /**
     * Sets the network's ad up. loadAd then requests it and reports through mAdListener.
     */
    protected abstract void initAd();

    protected abstract void loadAd();

    /**
     * getPlatform names the network by number. getPlatformName gives the text the analytics carry.
     */
    public abstract int getPlatform();

    public abstract String getPlatformName();
}
