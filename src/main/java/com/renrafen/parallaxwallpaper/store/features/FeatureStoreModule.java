/*
 * Hands the component the view and Activity given to its constructor. Both are fragment-scoped, so
 * one component returns the same objects each time, fixed when the module is made.
 */
package com.renrafen.parallaxwallpaper.store.features;

import android.app.Activity;

import com.renrafen.parallaxwallpaper.scope.FragmentScoped;
import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import dagger.Module;
import dagger.Provides;

@Module
public class FeatureStoreModule {
    private BaseStoreContract.BaseView mBaseView;
    private Activity activity;

    public FeatureStoreModule(BaseStoreContract.BaseView view, Activity context) {
        mBaseView = view;
        activity = context;
    }

    @Provides
    @FragmentScoped
    BaseStoreContract.BaseView provideBaseView() {
        return mBaseView;
    }

    @Provides
    @FragmentScoped
    Activity provideActivity() {
        return activity;
    }
}
