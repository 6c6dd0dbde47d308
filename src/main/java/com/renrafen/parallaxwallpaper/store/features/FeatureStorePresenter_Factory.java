/*
 * Builds a new FeatureStorePresenter on each get, asking its three providers for the context, base
 * view and AmberHttp at that moment. create only stores the providers, so nothing is resolved
 * until get. With the component's wiring, the base view is the one cached instance, while the
 * context and AmberHttp are asked of the app component each time.
 */
package com.renrafen.parallaxwallpaper.store.features;

import android.content.Context;

import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureStorePresenter_Factory implements Factory<FeatureStorePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseStoreContract.BaseView> baseViewProvider;

  private final Provider<AmberHttp> amberHttpProvider;

  public FeatureStorePresenter_Factory(
      Provider<Context> contextProvider,
      Provider<BaseStoreContract.BaseView> baseViewProvider,
      Provider<AmberHttp> amberHttpProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
    this.amberHttpProvider = amberHttpProvider;
  }

  @Override
  public FeatureStorePresenter get() {
    return new FeatureStorePresenter(
        contextProvider.get(), baseViewProvider.get(), amberHttpProvider.get());
  }

  public static Factory<FeatureStorePresenter> create(
      Provider<Context> contextProvider,
      Provider<BaseStoreContract.BaseView> baseViewProvider,
      Provider<AmberHttp> amberHttpProvider) {
    return new FeatureStorePresenter_Factory(contextProvider, baseViewProvider, amberHttpProvider);
  }
}
