// Stand-in for Smaato SOMA's Interstitial: ad services are not rebuilt; a load answers on the main looper, ready when the device is online, else failed; showing it puts a plain full-screen view over the context it was made with and reports its display, a click on it, and its close; destroy silences it.
package com.smaato.soma.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.smaato.soma.AdSettings;

public class Interstitial {
    private final Context context;
    private final AdSettings adSettings = new AdSettings();
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private Dialog screen;

    public Interstitial(Context context) {
        this.context = context;
    }

    /**
     * This stub never reads these settings, so publisher and ad space play no part in a load,
     * unlike in SOMA.
     */
    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only connectivity at the call decides the answer; no ad is fetched.
     */
    public void asyncLoadNewBanner() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (online) {
                    ready = true;
                    listener.onReadyToShow();
                } else {
                    listener.onFailedToLoadAd();
                }
            }
        });
    }

    public boolean isInterstitialReady() {
        return ready && !destroyed;
    }

    public void show() {
        if (!isInterstitialReady()) {
            return;
        }
        ready = false;
        View ad = new View(context);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed) {
                    listener.onWillOpenLandingPage();
                }
            }
        });
        screen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        screen.setContentView(ad);
        screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!destroyed) {
                    listener.onWillClose();
                }
            }
        });
        listener.onWillShow();
        screen.show();
    }

    public void destroy() {
        destroyed = true;
        if (screen != null) {
            screen.dismiss();
        }
    }
}
