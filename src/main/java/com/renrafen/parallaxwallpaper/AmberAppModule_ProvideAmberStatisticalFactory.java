/*
 * Adapts AmberAppModule.provideAmberStatistical to a Factory. Every get() builds a new
 * AmberStatistical, so only the DoubleCheck wrapper in the component makes it one per component.
 */
package com.renrafen.parallaxwallpaper;

import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideAmberStatisticalFactory
    implements Factory<AmberStatistical> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideAmberStatisticalFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public AmberStatistical get() {
    // Rejects a null result at once with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideAmberStatistical(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberStatistical> create(AmberAppModule module) {
    return new AmberAppModule_ProvideAmberStatisticalFactory(module);
  }
}
