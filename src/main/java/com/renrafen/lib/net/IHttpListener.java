package com.renrafen.lib.net;

import android.content.Context;

/**
 * Result of an asynchronous HttpManager call, on the request's own thread. Its kind (one of the
 * IHttp*Listener sub-interfaces) picks the form of the data.
 */
public interface IHttpListener<T> {

    /**
     * Gets the body in the form of this listener's kind; onFinal is called after it.
     */
    void onSuccess(Context context, @CacheType int cacheType, int code, T data);

    /**
     * code -3: the reply was successful but gave no data for this listener; -6: a failed reply or
     * none.
     */
    void onFail(Context context, @CacheType int cacheType, int code, String message);

    /**
     * Called after onSuccess or onFail.
     */
    void onFinal(Context context, @CacheType int cacheType);
}
