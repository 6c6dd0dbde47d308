/*
 * Exposes AboutModule.provideBaseView as a provider that fails fast: a null view becomes a
 * NullPointerException with a message here instead of reaching the presenter's constructor.
 */
package com.renrafen.parallaxwallpaper.about;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AboutModule_ProvideBaseViewFactory implements Factory<AboutContract.BaseView> {
  private final AboutModule module;

  public AboutModule_ProvideBaseViewFactory(AboutModule module) {
    this.module = module;
  }

  @Override
  public AboutContract.BaseView get() {
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AboutContract.BaseView> create(AboutModule module) {
    return new AboutModule_ProvideBaseViewFactory(module);
  }
}
