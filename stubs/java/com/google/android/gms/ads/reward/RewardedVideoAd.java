// Stand-in for Google Mobile Ads (AdMob) RewardedVideoAd: ad services are not rebuilt; a load answers on the main looper, loaded when the device is online, else with a network error; showing it puts a plain full-screen "video" over the context it was made with, reports it opened and started, and after VIDEO_MILLIS completed and rewarded; a click on it leaves the application; closing it reports the close (before the end, without a reward); destroy silences it until a new listener is set.
package com.google.android.gms.ads.reward;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public static final long VIDEO_MILLIS = 15000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private Dialog screen;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit id and request are ignored.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        final RewardedVideoAdListener asked = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != asked || asked == null) {
                    return;
                }
                if (online) {
                    loaded = true;
                    asked.onRewardedVideoAdLoaded();
                } else {
                    asked.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener shown = listener;
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                shown.onRewardedVideoCompleted();
                shown.onRewarded(new RewardItem() {
                });
            }
        };
        View video = new View(context);
        video.setBackgroundColor(Color.BLACK);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == shown) {
                    shown.onRewardedVideoAdLeftApplication();
                }
            }
        });
        screen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        screen.setContentView(video);
        screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(end);
                if (listener == shown) {
                    shown.onRewardedVideoAdClosed();
                }
            }
        });
        screen.show();
        shown.onRewardedVideoAdOpened();
        shown.onRewardedVideoStarted();
        handler.postDelayed(end, VIDEO_MILLIS);
    }

    public void destroy() {
        listener = null;
        loaded = false;
        handler.removeCallbacksAndMessages(null);
        if (screen != null) {
            screen.dismiss();
        }
    }

    /**
     * The context argument is ignored.
     */
    public void destroy(Context context) {
        destroy();
    }
}
