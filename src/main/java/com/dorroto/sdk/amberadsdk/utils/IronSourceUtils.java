package com.dorroto.sdk.amberadsdk.utils;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * The one ironSource SDK of the process, shared by the ironSource ads.
 */
public class IronSourceUtils {
    private static final IronSourceUtils INSTANCE = new IronSourceUtils();

    private String mAppKey;

    private IronSourceUtils() {
    }

    public static IronSourceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK with this app key, once per key.
     */
    public synchronized void initIronSource(Activity activity, String appKey) {
        if (!appKey.equals(mAppKey)) {
            IronSource.init(activity, appKey);
            mAppKey = appKey;
        }
    }
}
