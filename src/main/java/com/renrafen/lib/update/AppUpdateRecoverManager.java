/*
 * Shared instance that keeps the application context from init, then on each start call asks
 * AppUseInfo for the install and update times, discarding both, and calls addOpenCount.
 */
package com.renrafen.lib.update;

import android.content.Context;

import com.renrafen.lib.appuser.AppUseInfo;

/**
 * Records the app's install, update and open at each start of the main process.
 */
public class AppUpdateRecoverManager {
    private static final AppUpdateRecoverManager INSTANCE = new AppUpdateRecoverManager();

    private Context mContext;

    private AppUpdateRecoverManager() {
    }

    public static AppUpdateRecoverManager getInstance() {
        return INSTANCE;
    }

    public AppUpdateRecoverManager init(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    /**
     * init must run before start, since mContext is null until then; the passed context goes only
     * to the individual AppUseInfo calls.
     */
    public void start(Context context) {
        AppUseInfo appUseInfo = AppUseInfo.getInstance(mContext);
        appUseInfo.getInstallTime(context);
        appUseInfo.getUpdateTime(context);
        appUseInfo.addOpenCount(context);
    }
}
