/*
 * Builds a new AboutPresenter on each get by pulling a Context and a BaseView from its two
 * providers. It keeps no instance, so any sharing comes from how those providers are wrapped; in
 * DaggerAboutComponent the view provider is cached, so every presenter gets the same activity.
 */
package com.renrafen.parallaxwallpaper.about;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutPresenter_Factory implements Factory<AboutPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<AboutContract.BaseView> baseViewProvider;

  public AboutPresenter_Factory(
      Provider<Context> contextProvider, Provider<AboutContract.BaseView> baseViewProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public AboutPresenter get() {
    return new AboutPresenter(contextProvider.get(), baseViewProvider.get());
  }

  public static Factory<AboutPresenter> create(
      Provider<Context> contextProvider, Provider<AboutContract.BaseView> baseViewProvider) {
    return new AboutPresenter_Factory(contextProvider, baseViewProvider);
  }
}
