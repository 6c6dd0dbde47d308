// Stand-in for MoPub's MoPubView: ad services are not rebuilt; a load answers on the main looper, loaded (a plain banner view) when the device is online, else with NO_CONNECTION; a click is reported; autorefresh is ignored.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdListener bannerAdListener;
    private boolean loaded;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && !destroyed && bannerAdListener != null) {
                    bannerAdListener.onBannerClicked(MoPubView.this);
                }
            }
        });
    }

    /**
     * Ignored in this stub, while MoPub keeps the id and requests ads for it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignored in this stub, while in MoPub it turns the banner's periodic refresh on or off.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.bannerAdListener = listener;
    }

    /**
     * No ad is fetched here; only the connection state at the call decides the answer.
     */
    public void loadAd() {
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || bannerAdListener == null) {
                    return;
                }
                if (online) {
                    loaded = true;
                    bannerAdListener.onBannerLoaded(MoPubView.this);
                } else {
                    bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_CONNECTION);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
