// Stand-in for the ironSource mediation SDK's IronSource: ad services are not rebuilt; it keeps the activity it was started with, builds and loads banner layouts, and holds one interstitial: a load answers its listener on the main looper, ready when the device is online, else with a network error; showing it puts a plain full-screen view over the activity, reports its display, a click on it, and its close.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.lang.ref.WeakReference;

public class IronSource {
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {
    }

    /**
     * The app key is ignored here; the library uses it to start the SDK.
     */
    public static void init(Activity activity, String appKey) {
        IronSource.activity = new WeakReference<>(activity);
        interstitialReady = false;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        banner.load();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        Activity started = activity.get();
        NetworkInfo network = started == null ? null
                : ((ConnectivityManager) started.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (online) {
                    interstitialReady = true;
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_CONNECTION, "No internet connection"));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        Activity started = activity.get();
        // Nothing is reported when no ad is ready, unlike the library, which calls
        // onInterstitialAdShowFailed.
        if (!interstitialReady || started == null) {
            return;
        }
        interstitialReady = false;
        View ad = new View(started);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialListener.onInterstitialAdClicked();
            }
        });
        Dialog screen = new Dialog(started, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        screen.setContentView(ad);
        screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                interstitialListener.onInterstitialAdClosed();
            }
        });
        screen.show();
        interstitialListener.onInterstitialAdShowSucceeded();
    }
}
