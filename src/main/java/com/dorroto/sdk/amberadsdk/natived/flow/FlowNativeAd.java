/*
 * The setters must fill in the texts, image links and jump link before loadAd runs, because loadAd
 * fetches whatever mainImageUrl holds at that moment. loadAd reports a request first. Glide then
 * decodes the main image asynchronously and keeps it in mainImage before reporting the ad loaded.
 * If the load fails, the failure goes to both the listener and analytics. renderAdView later
 * reuses the stored drawable, fetches the icon separately into its own view, and reports an
 * impression on each call.
 */
package com.dorroto.sdk.amberadsdk.natived.flow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils;

import java.lang.ref.WeakReference;

/**
 * The SDK's own (Flow) native ad, built from a FlowAdData: loading fetches its main image;
 * rendering shows its texts and images and opens its jump link on a click.
 */
public class FlowNativeAd extends AmberNativeAd {
    private static final String TAG = "FlowNativeAd：";

    private String iconImageUrl;
    private String mainImageUrl;
    private String jumpLink;
    private String title;
    private String description;
    private String callToAction;
    /**
     * Set only by a successful load and null until then, so rendering before onNativeAdLoaded
     * clears the main image view instead of filling it.
     */
    private Drawable mainImage;

    public FlowNativeAd(int step, @NonNull Context context, @NonNull String amberAppId, @Nullable AmberViewBinder viewBinder, String adUnitId,
                        @NonNull String placementId, @NonNull AmberNativeEventListener listener, int loadMethod,
                        WeakReference<Context> activityContext) {
        super(step, context, amberAppId, viewBinder, adUnitId, placementId, listener, loadMethod, activityContext);
    }

    @Override
    protected void loadAd() {
        AmberAdLog.v(TAG + "loadAd " + mainImageUrl);
        mAdListener.onNativeAdRequest(this);
        // The target is a SimpleTarget rather than a view, so the decoded drawable is held in this
        // ad until renderAdView places it.
        Glide.with(context).load(mainImageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mainImage = resource;
                // FlowNativeAd.this is the ad, because plain this here would be the anonymous
                // target.
                mAdListener.onNativeAdLoaded(FlowNativeAd.this);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                AmberAdLog.v(TAG + "onError");
                mAdListener.onNativeAdFailed("flow image load failed");
                analyticsAdapter.sendAdError("flow image load failed");
            }
        });
    }

    @Override
    public void renderAdView(View adView) {
        // Requires a non-null viewBinder, since its id fields are read directly here.
        setText(adView, viewBinder.titleId, title);
        setText(adView, viewBinder.textId, description);
        setText(adView, viewBinder.callToActionId, callToAction);
        // A view of another type, or an id that finds no view, fails the instanceof check and is
        // skipped, so a layout may leave out any part.
        View main = adView.findViewById(viewBinder.mainImageId);
        if (main instanceof ImageView) {
            ((ImageView) main).setImageDrawable(mainImage);
        }
        View icon = adView.findViewById(viewBinder.iconImageId);
        if (icon instanceof ImageView) {
            // The icon is not fetched in loadAd; Glide loads it straight into the view at render
            // time, so it can appear after the other parts.
            Glide.with(context).load(iconImageUrl).into((ImageView) icon);
        }
        // Replaces any click listener adView already had; a click is reported first and the link
        // opened second, and openJumpLink returns early when the link is empty.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdListener.onNativeAdClick(FlowNativeAd.this);
                FlowAdUtils.openJumpLink(context, jumpLink);
            }
        });
        // Reported on every call, so rendering the same ad twice reports two impressions.
        mAdListener.onNativeAdImpression(this);
    }

    /**
     * Any TextView subclass matches, so a Button used as the call-to-action gets its label from
     * here too.
     */
    private static void setText(View adView, int id, String text) {
        View view = adView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    @Override
    public String getPlatformName() {
        return "flow_native";
    }
}
