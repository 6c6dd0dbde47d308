package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dorroto.sdk.amberadsdk.analytics.AnalyticsAdapter;

import java.lang.ref.WeakReference;

/**
 * One network's banner: the subclass builds the network's view in initAd, requests it in loadAd
 * and reports to mAdListener, which is its controller's adapter.
 */
public abstract class AmberBannerAdImpl extends AmberBannerAd {
    protected final Context mContext;
    protected final String placementId;
    @NonNull
    protected final AmberBannerAdListener mAdListener;
    protected final int bannerSize;
    protected final AnalyticsAdapter analyticsAdapter;
    private View adView;

    /**
     * activityContext is not kept here; a subclass that needs the activity takes it itself, as
     * SmaatoBannerAd does.
     */
    protected AmberBannerAdImpl(int step, @NonNull Context context, @NonNull String amberAppId, String adUnitId, @NonNull String placementId,
                                @NonNull AmberBannerAdListener listener, int loadMethod, WeakReference<Context> activityContext, int bannerSize) {
        this.mContext = context;
        this.placementId = placementId;
        this.mAdListener = listener;
        this.bannerSize = bannerSize;
        // getPlatformName answers a constant, so it may be asked before the subclass is built.
        this.analyticsAdapter = new AnalyticsAdapter(context, amberAppId, getPlatformName(), placementId, step);
    }

    /**
     * SmaatoBannerAd calls this from its own constructor, so it runs after the subclass's fields
     * are set.
     */
    protected abstract void initAd();

    protected abstract void loadAd();

    public abstract int getPlatform();

    public abstract String getPlatformName();

    public abstract void destroy();

    /**
     * Subclasses call this on a successful fill, and may call it again when the network reloads.
     */
    protected void setAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public View getAdView() {
        return adView;
    }
}
