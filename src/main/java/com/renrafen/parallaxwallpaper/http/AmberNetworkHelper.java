/*
 * Dagger module that builds the Retrofit store API on AmberHttp's shared OkHttp client and store
 * address, with RxJava 2 call adapters, and wraps it with the application in an AmberNetwork. Both
 * are singletons in the component.
 */
package com.renrafen.parallaxwallpaper.http;

import com.renrafen.parallaxwallpaper.ParallaxApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Network module: the store API on the same client and address as AmberHttp.
 */
@Module
public class AmberNetworkHelper {
    private final ParallaxApplication mContext;

    public AmberNetworkHelper(ParallaxApplication context) {
        mContext = context;
    }

    @Provides
    @Singleton
    public AmberNetwork provideAmberNetwork() {
        // Calls provideStoreApiNetwork directly, so this builds its own API object instead of
        // receiving the one Dagger provides.
        return new AmberNetwork(mContext, provideStoreApiNetwork());
    }

    @Provides
    @Singleton
    public BaseApiNetwork provideStoreApiNetwork() {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(AmberHttp.getOkHttpClient())
                .baseUrl(AmberHttp.getStoreAddress())
                .build()
                .create(BaseApiNetwork.class);
    }
}
