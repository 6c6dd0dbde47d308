/*
 * Turns the module's provideBaseView into a Factory. get throws NullPointerException when the
 * module was built with a null view, and the component wraps it in DoubleCheck so a successful
 * call happens once per component.
 */
package com.renrafen.parallaxwallpaper.store.features;

import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeatureStoreModule_ProvideBaseViewFactory
    implements Factory<BaseStoreContract.BaseView> {
  private final FeatureStoreModule module;

  public FeatureStoreModule_ProvideBaseViewFactory(FeatureStoreModule module) {
    this.module = module;
  }

  @Override
  public BaseStoreContract.BaseView get() {
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseStoreContract.BaseView> create(FeatureStoreModule module) {
    return new FeatureStoreModule_ProvideBaseViewFactory(module);
  }
}
