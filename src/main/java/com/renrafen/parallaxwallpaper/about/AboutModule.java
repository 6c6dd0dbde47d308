/*
 * Hands the view given to its constructor to the graph, so AboutPresenter is built with the
 * activity as its BaseView.
 */
package com.renrafen.parallaxwallpaper.about;

import com.renrafen.parallaxwallpaper.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

@Module
public class AboutModule {
    private AboutContract.BaseView mBaseView;

    public AboutModule(AboutContract.BaseView baseView)
    {
        this.mBaseView = baseView;
    }

    /**
     * Returns the same stored instance on every call, and the ActivityScoped binding is also
     * cached by the component.
     */
    @ActivityScoped
    @Provides
    public AboutContract.BaseView provideBaseView()
    {
        return this.mBaseView;
    }
}
