/*
 * Supplies four of the component's services: the application Context, the image loader, statistics
 * and the thread pool. All of them are built from the ParallaxApplication passed in at
 * construction.
 */
package com.renrafen.parallaxwallpaper;

import android.content.Context;

import com.renrafen.parallaxwallpaper.image.AmberImageLoader;
import com.renrafen.parallaxwallpaper.pools.AmberThreadPool;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AmberAppModule {

    /**
     * Both provideContext and provideAmberStatistical read this field, so one application object
     * backs both.
     */
    private final ParallaxApplication mContext;

    public AmberAppModule(ParallaxApplication context) {
        mContext = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        // Returns getApplicationContext() of the stored application, while provideAmberStatistical
        // receives the application object itself.
        return mContext.getApplicationContext();
    }

    @Provides
    @Singleton
    public AmberImageLoader provideAmberImageLoader() {
        return new AmberImageLoader();
    }

    @Provides
    @Singleton
    public AmberStatistical provideAmberStatistical() {
        return new AmberStatistical(mContext);
    }

    @Provides
    @Singleton
    public AmberThreadPool provideAmberThreadPool() {
        return new AmberThreadPool();
    }
}
