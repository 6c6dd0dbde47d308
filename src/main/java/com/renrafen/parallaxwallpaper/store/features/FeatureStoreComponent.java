/*
 * Fragment-scoped component whose only job is injecting FeatureStoreFragment, taking shared
 * objects from AmberAppComponent and screen objects from FeatureStoreModule.
 */
package com.renrafen.parallaxwallpaper.store.features;

import com.renrafen.parallaxwallpaper.AmberAppComponent;
import com.renrafen.parallaxwallpaper.scope.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AmberAppComponent.class,modules = {FeatureStoreModule.class})
public interface FeatureStoreComponent {
    void inject(FeatureStoreFragment fragment);
}
