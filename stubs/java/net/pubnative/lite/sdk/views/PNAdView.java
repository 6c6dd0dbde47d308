// Stand-in for PubNative's HyBid PNAdView: ad services are not rebuilt; a load answers on the main looper, loaded (a plain view of the size asked) when the device is online, else with a network error; a loaded ad reports its impression once it is on screen, and a click.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

public abstract class PNAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;

    PNAdView(Context context, int widthDp, int heightDp) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.LTGRAY);
        setMinimumWidth((int) (widthDp * density));
        setMinimumHeight((int) (heightDp * density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && !destroyed) {
                    listener.onAdClick();
                }
            }
        });
    }

    /**
     * The zoneId argument is ignored in this stub, which succeeds whenever the device is online,
     * unlike HyBid, which requests an ad for that zone.
     */
    public void load(String zoneId, Listener listener) {
        this.listener = listener;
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
                    loaded = true;
                    PNAdView.this.listener.onAdLoaded();
                    reportImpression();
                } else {
                    PNAdView.this.listener.onAdLoadFailed(new IOException("No internet connection"));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (loaded && !impressed && !destroyed && isAttachedToWindow()) {
            impressed = true;
            listener.onAdImpression();
        }
    }

    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }
}
