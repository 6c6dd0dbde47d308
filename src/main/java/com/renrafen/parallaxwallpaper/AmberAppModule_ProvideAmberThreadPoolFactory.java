/*
 * Adapts AmberAppModule.provideAmberThreadPool to a Factory. Repeated get() calls each create a
 * pool, and the component's DoubleCheck wrapper keeps just the first.
 */
package com.renrafen.parallaxwallpaper;

import com.renrafen.parallaxwallpaper.pools.AmberThreadPool;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideAmberThreadPoolFactory
    implements Factory<AmberThreadPool> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideAmberThreadPoolFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public AmberThreadPool get() {
    // The module method must not return null; if it does, this throws a NullPointerException with
    // the message given.
    return Preconditions.checkNotNull(
        module.provideAmberThreadPool(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberThreadPool> create(AmberAppModule module) {
    return new AmberAppModule_ProvideAmberThreadPoolFactory(module);
  }
}
