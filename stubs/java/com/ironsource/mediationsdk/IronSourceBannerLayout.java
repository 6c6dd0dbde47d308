// Stand-in for the ironSource mediation SDK's IronSourceBannerLayout: ad services are not rebuilt; a load answers on the main looper, loaded (a plain view of the size asked) when the device is online, else with a network error; a click is reported.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerListener bannerListener;
    private boolean loaded;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.LTGRAY);
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && bannerListener != null) {
                    bannerListener.onBannerAdClicked();
                }
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }

    void load() {
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener == null) {
                    return;
                }
                if (online) {
                    loaded = true;
                    bannerListener.onBannerAdLoaded();
                } else {
                    bannerListener.onBannerAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_CONNECTION, "No internet connection"));
                }
            }
        });
    }
}
