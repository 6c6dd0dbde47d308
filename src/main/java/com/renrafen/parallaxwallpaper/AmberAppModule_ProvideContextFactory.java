/*
 * Dagger factory that gets the Context from AmberAppModule.provideContext on each get call. If the
 * module returns null, it fails with a NullPointerException carrying the message shown.
 */
package com.renrafen.parallaxwallpaper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideContextFactory implements Factory<Context> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideContextFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the module in a new factory; nothing is cached, so every get asks the module again.
   */
  public static Factory<Context> create(AmberAppModule module) {
    return new AmberAppModule_ProvideContextFactory(module);
  }
}
