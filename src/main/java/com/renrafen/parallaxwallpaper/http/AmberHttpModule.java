/*
 * Supplies AmberHttp to Dagger, and @Singleton lets a singleton-scoped component reuse the one
 * instance it builds.
 */
package com.renrafen.parallaxwallpaper.http;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AmberHttpModule {
    @Provides
    @Singleton
    public AmberHttp provideAmberHttp() {
        return new AmberHttp();
    }
}
