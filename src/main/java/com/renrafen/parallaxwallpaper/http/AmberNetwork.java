/*
 * Holds a Context and a BaseApiNetwork given at construction. The constructor is protected, so
 * only this package and subclasses can create one.
 */
package com.renrafen.parallaxwallpaper.http;

import android.content.Context;

public class AmberNetwork {
    private String TAG = AmberNetwork.class.getName();

    private Context mContext;
    private BaseApiNetwork mServiceApi;

    protected AmberNetwork(Context context, BaseApiNetwork baseApiNetwork) {
        this.mContext = context;
        this.mServiceApi = baseApiNetwork;
    }
}
