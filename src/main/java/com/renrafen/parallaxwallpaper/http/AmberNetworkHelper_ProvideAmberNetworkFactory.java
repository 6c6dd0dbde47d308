/*
 * Gets AmberNetwork from an AmberNetworkHelper for Dagger. Each get() calls provideAmberNetwork
 * again, and a null result throws NullPointerException with the message shown instead of returning
 * null.
 */
package com.renrafen.parallaxwallpaper.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberNetworkHelper_ProvideAmberNetworkFactory
    implements Factory<AmberNetwork> {
  private final AmberNetworkHelper module;

  public AmberNetworkHelper_ProvideAmberNetworkFactory(AmberNetworkHelper module) {
    this.module = module;
  }

  @Override
  public AmberNetwork get() {
    return Preconditions.checkNotNull(
        module.provideAmberNetwork(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberNetwork> create(AmberNetworkHelper module) {
    return new AmberNetworkHelper_ProvideAmberNetworkFactory(module);
  }
}
