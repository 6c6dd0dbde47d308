/*
 * Fills the presenter field of an AboutActivity from a provider. DaggerAboutComponent.inject calls
 * injectMembers, and each call asks the provider again, so with the unscoped presenter factory
 * every injection gets a new AboutPresenter.
 */
package com.renrafen.parallaxwallpaper.about;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<AboutPresenter> mPresenterProvider;

  public AboutActivity_MembersInjector(Provider<AboutPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AboutActivity> create(
      Provider<AboutPresenter> mPresenterProvider) {
    return new AboutActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    // A null activity fails here with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form that writes the field without the null check, so a null instance fails on the
   * assignment itself.
   */
  public static void injectMPresenter(
      AboutActivity instance, Provider<AboutPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
