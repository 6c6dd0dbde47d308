/*
 * Dagger module that supplies one WallPaperPreference built from the Context passed to its
 * constructor. The @Singleton scope lets a component reuse that instance.
 */
package com.renrafen.parallaxwallpaper.data;

import android.content.Context;

import com.renrafen.parallaxwallpaper.WallPaperPreference;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class WallPaperDataStoreModule {
    private Context context;

    public WallPaperDataStoreModule(Context context){
        this.context = context;
    }

    @Provides
    @Singleton
    public WallPaperPreference provideSharePreference(){
        return new WallPaperPreference(context);
    }
}
