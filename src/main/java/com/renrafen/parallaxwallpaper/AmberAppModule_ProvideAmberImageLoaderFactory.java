/*
 * Adapts AmberAppModule.provideAmberImageLoader to a Factory that the component calls lazily. Each
 * get() runs the module method again, so the single shared loader comes from the DoubleCheck
 * wrapper around this factory.
 */
package com.renrafen.parallaxwallpaper;

import com.renrafen.parallaxwallpaper.image.AmberImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideAmberImageLoaderFactory
    implements Factory<AmberImageLoader> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideAmberImageLoaderFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public AmberImageLoader get() {
    // A null from the module becomes a NullPointerException with this message here instead of
    // reaching callers.
    return Preconditions.checkNotNull(
        module.provideAmberImageLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberImageLoader> create(AmberAppModule module) {
    return new AmberAppModule_ProvideAmberImageLoaderFactory(module);
  }
}
