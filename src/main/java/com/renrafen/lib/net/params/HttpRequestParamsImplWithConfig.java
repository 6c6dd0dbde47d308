/*
 * The constructor stores the map and the three timeouts as given, and the getters return them
 * unchanged; they do not apply the 0-or-below rule themselves.
 */
package com.renrafen.lib.net.params;

import java.util.Map;

/**
 * Params with this request's own timeouts in milliseconds; 0 or below keeps the stored one.
 */
public class HttpRequestParamsImplWithConfig implements IHttpRequestParams {
    private final Map<String, String> mParams;
    private final long mConnectTimeout;
    private final long mWriteTimeout;
    private final long mReadTimeout;

    public HttpRequestParamsImplWithConfig(Map<String, String> params, long connectTimeout, long writeTimeout, long readTimeout) {
        // The map is kept as passed, not copied, so later changes made by the caller show up in
        // getStrParams.
        mParams = params;
        mConnectTimeout = connectTimeout;
        mWriteTimeout = writeTimeout;
        mReadTimeout = readTimeout;
    }

    @Override
    public Map<String, String> getStrParams() {
        return mParams;
    }

    public long getConnectTimeout() {
        return mConnectTimeout;
    }

    public long getWriteTimeout() {
        return mWriteTimeout;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }
}
