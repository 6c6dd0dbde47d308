package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorroto.sdk.amberadsdk.analytics.AnalyticsAdapter;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.lang.ref.WeakReference;

/**
 * One network's native ad: the subclass requests it in loadAd, reports to mAdListener (its
 * controller's adapter) and, once loaded, renders it into the caller's views.
 */
public abstract class AmberNativeAd {
    protected final Context context;
    @Nullable
    protected final AmberViewBinder viewBinder;
    @NonNull
    protected final AmberNativeEventListener mAdListener;
    protected final AnalyticsAdapter analyticsAdapter;
    /**
     * When the ad was last requested, in milliseconds.
     */
    protected long startRequestTime;

    /**
     * adUnitId, loadMethod and activityContext are accepted here. Step and placement go to the
     * analytics adapter.
     */
    protected AmberNativeAd(int step, @NonNull Context context, @NonNull String amberAppId, @Nullable AmberViewBinder viewBinder, String adUnitId,
                            @NonNull String placementId, @NonNull AmberNativeEventListener listener, int loadMethod,
                            WeakReference<Context> activityContext) {
        this.context = context;
        this.viewBinder = viewBinder;
        this.mAdListener = listener;
        // getPlatformName answers a constant, so it may be asked before the subclass is built.
        this.analyticsAdapter = new AnalyticsAdapter(context, amberAppId, getPlatformName(), placementId, step);
    }

    /**
     * Called by the controller. It must report its request, then a load or a failure, through
     * mAdListener.
     */
    protected abstract void loadAd();

    /**
     * Shows the loaded ad in the views of adView that the view binder names; a click on adView is
     * the ad's click.
     */
    public abstract void renderAdView(View adView);

    /**
     * Must answer a constant, because the constructor calls it before subclass fields are set.
     */
    public abstract String getPlatformName();
}
