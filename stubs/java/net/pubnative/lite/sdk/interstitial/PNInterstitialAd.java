// Stand-in for PubNative's HyBid PNInterstitialAd: ad services are not rebuilt; a load answers on the main looper, loaded when the device is online, else with a network error; showing it puts a plain full-screen view over the activity and reports its impression, a click on it, and its dismissal; destroy silences it.
package net.pubnative.lite.sdk.interstitial;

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

import java.io.IOException;

public class PNInterstitialAd {
    private final Activity activity;
    private final Listener listener;
    private boolean ready;
    private boolean destroyed;
    private Dialog screen;

    /**
     * The zone id is dropped in this stub, while HyBid uses it to choose which ad to request.
     */
    public PNInterstitialAd(Activity activity, String zoneId, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * No ad is requested here: only connectivity at the call decides, so no other load failure
     * ever occurs.
     */
    public void load() {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (online) {
                    ready = true;
                    listener.onInterstitialLoaded();
                } else {
                    listener.onInterstitialLoadFailed(new IOException("No internet connection"));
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
                    listener.onInterstitialClick();
                }
            }
        });
        screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        screen.setContentView(ad);
        screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!destroyed) {
                    listener.onInterstitialDismissed();
                }
            }
        });
        screen.show();
        listener.onInterstitialImpression();
    }

    public void destroy() {
        destroyed = true;
        if (screen != null) {
            screen.dismiss();
        }
    }

    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }
}
