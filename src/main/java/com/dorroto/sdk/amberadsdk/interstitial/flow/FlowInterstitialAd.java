/*
 * The constructor runs initAd, which takes the activity from the weak reference; loadAd reports
 * the request and has Glide fetch the main image into a target whose callbacks report load or
 * failure. The image field is the shared state: set on load, it makes isAdLoad true, and showAd
 * consumes it while putting the image in a full-screen dialog. destroy silences the listener
 * before cancelling the fetch and dismissing the dialog, so neither step reports anything.
 */
package com.dorroto.sdk.amberadsdk.interstitial.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils;

import java.lang.ref.WeakReference;

/**
 * The SDK's own (Flow) interstitial: loading fetches the ad's main image, showing puts it full
 * screen over the caller's activity, and a click on it opens the ad's jump link.
 */
public class FlowInterstitialAd extends AmberInterstitialAdImpl {
    private static final String TAG = "FlowInterstitialAd：";

    private final FlowAdData flowAdData;
    /**
     * Stays null when the weak context was gone or was not an activity at construction; loadAd
     * then fails at once.
     */
    private Activity activity;
    /**
     * Non-null only between a finished load and the first show; isAdLoad reads nothing else.
     */
    private Drawable image;
    /**
     * Kept so that destroy can cancel a fetch still in progress.
     */
    private SimpleTarget<Drawable> imageTarget;
    /**
     * Kept so that destroy can dismiss a screen still shown.
     */
    private Dialog dialog;

    public FlowInterstitialAd(int step, @NonNull Context context, @NonNull String amberAppId, String adUnitId, @NonNull String placementId,
                              @NonNull AmberInterstitialAdListener listener, int loadMethod, WeakReference<Context> activityContext,
                              @NonNull FlowAdData flowAdData) {
        super(step, context, amberAppId, adUnitId, placementId, listener, loadMethod, activityContext);
        this.flowAdData = flowAdData;
        // The activity is captured only here, then held strongly in activity for showing and for
        // opening the link.
        initAd();
    }

    @Override
    protected void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // The ad is shown over an activity; without one it cannot load.
        if (activityContext.get() instanceof Activity) {
            activity = (Activity) activityContext.get();
        }
    }

    @Override
    protected void loadAd() {
        // Without an activity no request is reported, only the error, both to the listener and to
        // analytics.
        if (activity == null) {
            mAdListener.onError("activity is null");
            analyticsAdapter.sendAdError("activity is null");
            return;
        }
        AmberAdLog.v(TAG + "loadAd " + flowAdData.getMainImg());
        imageTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Set before onAdLoaded, so a listener that shows the ad right away finds isAdLoad
                // true.
                image = resource;
                mAdListener.onAdLoaded(FlowInterstitialAd.this);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                AmberAdLog.v(TAG + "onError");
                mAdListener.onError("flow image load failed");
                analyticsAdapter.sendAdError("flow image load failed");
            }
        };
        // Reported before the fetch starts, so the control stamps the request time and sends
        // "ad_request" before any load or failure callback.
        mAdListener.onAdRequest(this);
        Glide.with(context).load(flowAdData.getMainImg()).into(imageTarget);
    }

    /**
     * Shows the image once; a click opens the jump link, and closing the screen (back) reports the
     * close.
     */
    @Override
    public void showAd() {
        if (!isAdLoad()) {
            return;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(image);
        // Cleared so that isAdLoad turns false and a second showAd does nothing; the ImageView
        // keeps its own reference to the drawable.
        image = null;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdListener.onAdClicked(FlowInterstitialAd.this);
                // The click is reported before the link opens; the dialog stays up until the user
                // closes it.
                FlowAdUtils.openJumpLink(activity, flowAdData.getJumpLink());
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView);
        // Fires on back and also on destroy's dismiss, but destroy swaps the listener first, so
        // only a close by the user reaches the control.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mAdListener.onAdClose(FlowInterstitialAd.this);
            }
        });
        dialog.show();
        // Reported only after dialog.show has been called, never for an ad that was not loaded.
        mAdListener.onLoggingImpression(this);
    }

    @Override
    public void destroy() {
        // Swapped first, so the dismiss below and any late Glide callback report to nobody.
        mAdListener = EMPTY_LISTENER;
        image = null;
        if (imageTarget != null) {
            Glide.with(context).clear(imageTarget);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isAdLoad() {
        // For example: after load true, after showAd or destroy false.
        return image != null;
    }

    @Override
    public int getPlatform() {
        // 50010, the same platform number an AdData carries for a Flow ad.
        return AdFactory.PLATFORM_FLOW;
    }

    @Override
    public String getPlatformName() {
        // A constant, because the base constructor asks for it before this class's fields are set,
        // and analytics sends it as "platform".
        return "flow_interstitial";
    }
}
