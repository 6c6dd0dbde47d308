/*
 * Declares the activity-scoped graph for the About screen: it takes the Context from an
 * AmberAppComponent dependency and the view from AboutModule, and fills an AboutActivity through
 * inject.
 */
package com.renrafen.parallaxwallpaper.about;

import com.renrafen.parallaxwallpaper.AmberAppComponent;
import com.renrafen.parallaxwallpaper.scope.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = AmberAppComponent.class, modules = AboutModule.class)
public interface AboutComponent {
    void inject(AboutActivity aboutActivity);
}
