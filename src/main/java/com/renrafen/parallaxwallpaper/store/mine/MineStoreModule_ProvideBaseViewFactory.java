/*
 * Dagger factory that returns the base view held by a MineStoreModule, throwing
 * NullPointerException rather than handing out null. The component wraps it in DoubleCheck, so in
 * practice get() runs once.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MineStoreModule_ProvideBaseViewFactory
    implements Factory<BaseStoreContract.BaseView> {
  private final MineStoreModule module;

  public MineStoreModule_ProvideBaseViewFactory(MineStoreModule module) {
    this.module = module;
  }

  @Override
  public BaseStoreContract.BaseView get() {
    // Delegates to the module on every call; any caching is left to the wrapping provider.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseStoreContract.BaseView> create(MineStoreModule module) {
    return new MineStoreModule_ProvideBaseViewFactory(module);
  }
}
