/*
 * Dagger factory that builds a new MineStorePresenter on every get(), reading the context and base
 * view from its two providers at that moment. It caches nothing itself, so the scoping of its
 * inputs decides what different presenters share.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import android.content.Context;

import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineStorePresenter_Factory implements Factory<MineStorePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseStoreContract.BaseView> baseViewProvider;

  public MineStorePresenter_Factory(
      Provider<Context> contextProvider, Provider<BaseStoreContract.BaseView> baseViewProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public MineStorePresenter get() {
    // Arguments go in constructor order, context then view. With DaggerMineStoreComponent, the
    // view comes from a DoubleCheck provider, so every presenter gets the same fragment.
    return new MineStorePresenter(contextProvider.get(), baseViewProvider.get());
  }

  public static Factory<MineStorePresenter> create(
      Provider<Context> contextProvider, Provider<BaseStoreContract.BaseView> baseViewProvider) {
    return new MineStorePresenter_Factory(contextProvider, baseViewProvider);
  }
}
