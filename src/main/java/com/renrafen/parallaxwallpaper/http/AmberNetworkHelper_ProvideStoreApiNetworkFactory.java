/*
 * Gets BaseApiNetwork from an AmberNetworkHelper for Dagger. Each get() calls
 * provideStoreApiNetwork again, and a null result throws NullPointerException with the message
 * shown instead of being handed to its consumer.
 */
package com.renrafen.parallaxwallpaper.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberNetworkHelper_ProvideStoreApiNetworkFactory
    implements Factory<BaseApiNetwork> {
  private final AmberNetworkHelper module;

  public AmberNetworkHelper_ProvideStoreApiNetworkFactory(AmberNetworkHelper module) {
    this.module = module;
  }

  @Override
  public BaseApiNetwork get() {
    return Preconditions.checkNotNull(
        module.provideStoreApiNetwork(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseApiNetwork> create(AmberNetworkHelper module) {
    return new AmberNetworkHelper_ProvideStoreApiNetworkFactory(module);
  }
}
