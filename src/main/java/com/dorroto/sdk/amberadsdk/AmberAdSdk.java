package com.dorroto.sdk.amberadsdk;

import android.content.Context;

/**
 * The ad SDK's entry: the app hands it its ad app id at start-up.
 */
public class AmberAdSdk {
    private static final AmberAdSdk INSTANCE = new AmberAdSdk();

    private Context mContext;
    private String mAppId;
    private int mFirstOpenDate;
    private boolean mIsDebug;

    private AmberAdSdk() {
    }

    public static AmberAdSdk getInstance() {
        return INSTANCE;
    }

    /**
     * @param firstOpenDate the day of year the app was first opened
     */
    public void initSDK(Context context, String appId, int firstOpenDate, boolean isDebug) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mFirstOpenDate = firstOpenDate;
        mIsDebug = isDebug;
    }
}
