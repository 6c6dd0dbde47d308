/*
 * Supplies the view the presenter reports to, and that view's activity, from the object passed in
 * at construction. Both bindings carry the fragment scope.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import android.app.Activity;

import com.renrafen.parallaxwallpaper.scope.FragmentScoped;
import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import dagger.Module;
import dagger.Provides;

@Module
public class MineStoreModule {
    private BaseStoreContract.BaseView mBaseView;

    public MineStoreModule(BaseStoreContract.BaseView baseView) {
        mBaseView = baseView;
    }

    @FragmentScoped
    @Provides
    public BaseStoreContract.BaseView provideBaseView() {
        return mBaseView;
    }

    @FragmentScoped
    @Provides
    public Activity provideActivity(){
        // The cast means this binding works only when the module was built with a MineFragment;
        // the activity is read when the binding is requested.
        return ((MineFragment)mBaseView).getActivity();
    }
}
