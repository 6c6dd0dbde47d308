/*
 * Sets MineFragment's presenter field from a provider, taking a new value from the provider on
 * each call.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<MineStorePresenter> mPresenterProvider;

  public MineFragment_MembersInjector(Provider<MineStorePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<MineStorePresenter> mPresenterProvider) {
    return new MineFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    // A null fragment fails here with a clear NullPointerException, before the provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Same assignment as injectMembers but with no null check, so a null instance fails on the field
   * write.
   */
  public static void injectMPresenter(
      MineFragment instance, Provider<MineStorePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
