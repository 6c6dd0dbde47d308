// Stand-in for Smaato SOMA's BannerView: ad services are not rebuilt; a load answers its listeners on the main looper, a SUCCESS banner (a plain view of the dimension asked) when the device is online, else an ERROR one with a no-connection code; auto reload and location updates are ignored.
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements AdDownloaderInterface {
    public static final int ERROR_CODE_NO_CONNECTION = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdListenerInterface> adListeners = new ArrayList<>();
    private final AdSettings adSettings = new AdSettings();
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    /**
     * Ignored in this stub, while in SOMA it turns timed banner reloading on or off.
     */
    public void setAutoReloadEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub, which never reads the location.
     */
    public void setLocationUpdateEnabled(boolean enabled) {
    }

    /**
     * No ad server is asked here; only the connection state at the call decides the result.
     */
    public void asyncLoadNewBanner() {
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (online) {
                    float density = getResources().getDisplayMetrics().density;
                    setMinimumWidth((int) (adSettings.getAdDimension().width * density));
                    setMinimumHeight((int) (adSettings.getAdDimension().height * density));
                }
                ReceivedBannerInterface banner = new ReceivedBannerInterface() {
                    @Override
                    public BannerStatus getStatus() {
                        return online ? BannerStatus.SUCCESS : BannerStatus.ERROR;
                    }

                    @Override
                    public int getErrorCode() {
                        return online ? 0 : ERROR_CODE_NO_CONNECTION;
                    }
                };
                for (AdListenerInterface listener : new ArrayList<>(adListeners)) {
                    listener.onReceiveAd(BannerView.this, banner);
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
}
