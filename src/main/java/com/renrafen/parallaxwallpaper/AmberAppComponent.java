/*
 * Declares the app-wide object graph built from four modules: context, network, image loading,
 * HTTP, statistics, a thread pool and the wallpaper preferences. DaggerAmberAppComponent
 * implements it, and each of its methods returns the same cached object on every call.
 */
package com.renrafen.parallaxwallpaper;

import android.content.Context;

import com.renrafen.parallaxwallpaper.data.WallPaperDataStoreModule;
import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.http.AmberHttpModule;
import com.renrafen.parallaxwallpaper.http.AmberNetwork;
import com.renrafen.parallaxwallpaper.http.AmberNetworkHelper;
import com.renrafen.parallaxwallpaper.image.AmberImageLoader;
import com.renrafen.parallaxwallpaper.pools.AmberThreadPool;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AmberAppModule.class, AmberNetworkHelper.class, AmberHttpModule.class,
WallPaperDataStoreModule.class })
public interface AmberAppComponent {

    Context provideContext();

    AmberNetwork provideAmberNetwork();

    AmberImageLoader provideAmberImageLoader();

    AmberHttp provideAmberHttp();

    AmberStatistical provideAmberStatistical();

    AmberThreadPool provideAmberThreadPool();

    // Unlike the other services, this one comes from WallPaperDataStoreModule. The component
    // stores its provider under a name taken from that module's shared-preference factory.
    WallPaperPreference provideWallPaperPreference();

}
