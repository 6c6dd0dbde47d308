// Stand-in for MoPub's MoPubInterstitial: ad services are not rebuilt; a load answers on the main looper, loaded when the device is online, else with NO_CONNECTION; showing it puts a plain full-screen view over the activity and reports its display, a click on it, and its dismissal; destroy silences it.
package com.mopub.mobileads;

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

public class MoPubInterstitial {
    private final Activity activity;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private Dialog screen;

    /**
     * The ad unit id is dropped in this stub, while MoPub uses it to choose which ad to request.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad server is asked in this stub: the answer rests only on whether a network is connected
     * when load is called, where MoPub fetches an ad.
     */
    public void load() {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (online) {
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_CONNECTION);
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        ready = false;
        View ad = new View(activity);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed) {
                    listener.onInterstitialClicked(MoPubInterstitial.this);
                }
            }
        });
        screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        screen.setContentView(ad);
        screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!destroyed) {
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
        screen.show();
        listener.onInterstitialShown(MoPubInterstitial.this);
    }

    public void destroy() {
        destroyed = true;
        if (screen != null) {
            screen.dismiss();
        }
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
