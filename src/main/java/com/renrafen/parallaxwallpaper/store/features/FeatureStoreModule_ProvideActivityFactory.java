/*
 * Supplies the Activity that FeatureStoreModule provides, as a dagger Factory. create wraps one
 * module, and each get() calls the module's provideActivity again, so the factory keeps no
 * instance of its own.
 */
package com.renrafen.parallaxwallpaper.store.features;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps the module method and rejects a null activity with NullPointerException on get().
 */
public final class FeatureStoreModule_ProvideActivityFactory implements Factory<Activity> {
  private final FeatureStoreModule module;

  public FeatureStoreModule_ProvideActivityFactory(FeatureStoreModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(FeatureStoreModule module) {
    return new FeatureStoreModule_ProvideActivityFactory(module);
  }
}
