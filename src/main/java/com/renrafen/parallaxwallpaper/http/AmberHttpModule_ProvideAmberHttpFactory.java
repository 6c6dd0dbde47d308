/*
 * Gets AmberHttp from an AmberHttpModule for Dagger. Each get() calls provideAmberHttp again, and
 * a null result throws NullPointerException carrying the message shown.
 */
package com.renrafen.parallaxwallpaper.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberHttpModule_ProvideAmberHttpFactory implements Factory<AmberHttp> {
  private final AmberHttpModule module;

  public AmberHttpModule_ProvideAmberHttpFactory(AmberHttpModule module) {
    this.module = module;
  }

  @Override
  public AmberHttp get() {
    return Preconditions.checkNotNull(
        module.provideAmberHttp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor with the same module.
   */
  public static Factory<AmberHttp> create(AmberHttpModule module) {
    return new AmberHttpModule_ProvideAmberHttpFactory(module);
  }
}
