package com.dorroto.sdk.amberadsdk;

import android.app.Application;
import android.content.Context;

import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;

/**
 * The ad SDK's entry: the app hands it its ad app id at start-up.
 */
public class AmberAdSdk {
    /**
     * Built when the class loads, so getInstance always returns this one object without any
     * locking.
     */
    private static final AmberAdSdk INSTANCE = new AmberAdSdk();

    private boolean mIsDebug;

    private AmberAdSdk() {
    }

    public static AmberAdSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Also registers the activity lifecycle callbacks that let ads bound to an activity follow it
     * (AdActivityUtils).
     *
     * @param firstOpenDate the day of year the app was first opened
     */
    public void initSDK(Context context, String appId, int firstOpenDate, boolean isDebug) {
        mIsDebug = isDebug;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(AdActivityUtils.getInstance());
    }

    /**
     * False until initSDK has been called.
     */
    public boolean isDebug() {
        return mIsDebug;
    }
}
