/*
 * Copies a presenter and an adapter from their providers into the fragment's package-visible
 * fields. injectMembers checks the fragment for null first, so a null fragment throws before any
 * provider is asked. It then sets mPresenter before mAdapter, while the static methods set one
 * field each.
 */
package com.renrafen.parallaxwallpaper.store.features;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureStoreFragment_MembersInjector
    implements MembersInjector<FeatureStoreFragment> {
  private final Provider<FeatureStorePresenter> mPresenterProvider;

  private final Provider<FeatureStoreAdapter> mAdapterProvider;

  public FeatureStoreFragment_MembersInjector(
      Provider<FeatureStorePresenter> mPresenterProvider,
      Provider<FeatureStoreAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<FeatureStoreFragment> create(
      Provider<FeatureStorePresenter> mPresenterProvider,
      Provider<FeatureStoreAdapter> mAdapterProvider) {
    return new FeatureStoreFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(FeatureStoreFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both providers are unscoped factories in DaggerFeatureStoreComponent, so each get builds a
    // new object and injecting twice replaces both fields with fresh ones.
    instance.mPresenter = mPresenterProvider.get();
    instance.mAdapter = mAdapterProvider.get();
  }

  public static void injectMPresenter(
      FeatureStoreFragment instance, Provider<FeatureStorePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMAdapter(
      FeatureStoreFragment instance, Provider<FeatureStoreAdapter> mAdapterProvider) {
    instance.mAdapter = mAdapterProvider.get();
  }
}
