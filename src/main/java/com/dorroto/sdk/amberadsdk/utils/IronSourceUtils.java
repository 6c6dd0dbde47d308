/*
 * Ads register their AmberInterstitialAdListener here. Each registration also hands IronSource the
 * single InterstitialListener, which passes every SDK event on to a copy of the registered list.
 * The SDK's events carry no ad, so listeners receive null, and every listener hears every
 * interstitial event, whichever ad made the request. initIronSource and the list methods share the
 * instance lock.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The one ironSource SDK of the process, shared by the ironSource ads. The SDK holds one
 * interstitial and one interstitial listener, so its events are passed on to every interstitial
 * listener added here.
 */
public class IronSourceUtils {
    private static final IronSourceUtils INSTANCE = new IronSourceUtils();

    private String mAppKey;
    private final List<AmberInterstitialAdListener> mInterstitialListeners = new ArrayList<>();
    /**
     * A single fixed object, so setting it again on each add just replaces the SDK's listener with
     * itself.
     */
    private final InterstitialListener mInterstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            for (AmberInterstitialAdListener listener : interstitialListeners()) {
                listener.onAdLoaded(null);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            for (AmberInterstitialAdListener listener : interstitialListeners()) {
                // Each listener gets the error's toString as its message.
                listener.onError(error.toString());
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            for (AmberInterstitialAdListener listener : interstitialListeners()) {
                listener.onLoggingImpression(null);
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            for (AmberInterstitialAdListener listener : interstitialListeners()) {
                listener.onAdClicked(null);
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            for (AmberInterstitialAdListener listener : interstitialListeners()) {
                listener.onAdClose(null);
            }
        }
    };

    private IronSourceUtils() {
    }

    public static IronSourceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK with this app key, once per key.
     */
    public synchronized void initIronSource(Activity activity, String appKey) {
        // A null appKey throws here, since equals is called on it. Repeating the current key skips
        // init, while a different key calls init again and becomes the stored one.
        if (!appKey.equals(mAppKey)) {
            IronSource.init(activity, appKey);
            mAppKey = appKey;
        }
    }

    public synchronized void addInterstitialListener(AmberInterstitialAdListener listener) {
        IronSource.setInterstitialListener(mInterstitialListener);
        // A listener added twice is held twice and called twice for each event;
        // removeInterstitialListener takes out only its first copy.
        mInterstitialListeners.add(listener);
    }

    public synchronized void removeInterstitialListener(AmberInterstitialAdListener listener) {
        mInterstitialListeners.remove(listener);
    }

    /**
     * Copied, so that a listener may remove itself while it is called.
     */
    private synchronized List<AmberInterstitialAdListener> interstitialListeners() {
        // The copy is taken under the lock, so callbacks loop over a snapshot while other threads
        // add or remove listeners.
        return new ArrayList<>(mInterstitialListeners);
    }
}
