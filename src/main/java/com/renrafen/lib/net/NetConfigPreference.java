/*
 * A lazily created singleton over the AbsConfigSharedPreference store named by getTabName. Each
 * getter reads its own key and passes 15 seconds as the default.
 */
package com.renrafen.lib.net;

import android.content.Context;

import com.renrafen.lib.storage.impl.AbsConfigSharedPreference;

/**
 * HttpManager's stored timeouts, in milliseconds.
 */
public class NetConfigPreference extends AbsConfigSharedPreference {
    private static final long DEFAULT_TIMEOUT = 15_000;

    private static NetConfigPreference mInstance;

    private final Context mContext;

    private NetConfigPreference(Context context) {
        super(context);
        // Keeps the application context, so the singleton does not hold on to the first caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; contexts passed to later calls are ignored.
     */
    public static synchronized NetConfigPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetConfigPreference(context);
        }
        return mInstance;
    }

    @Override
    protected String getTabName(Context context) {
        return "__toollib_net_config";
    }

    @Override
    protected int getTabMode(Context context) {
        return Context.MODE_PRIVATE;
    }

    public long getConnectTimeout() {
        return getConfig(mContext, "connect_timeout", DEFAULT_TIMEOUT);
    }

    public long getWriteTimeout() {
        return getConfig(mContext, "write_timeout", DEFAULT_TIMEOUT);
    }

    public long getReadTimeout() {
        return getConfig(mContext, "read_timeout", DEFAULT_TIMEOUT);
    }
}
