/*
 * Builds the object graph that gives MineFragment its presenter. It takes a context from the
 * app-wide AmberAppComponent and a view from MineStoreModule. The Builder must receive both before
 * build(). initialize then chains providers: context and view feed the presenter factory, which
 * feeds the members injector. The base view provider is wrapped in DoubleCheck, so one component
 * hands out the same view. The presenter provider is unscoped, so each inject call builds a fresh
 * MineStorePresenter.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import android.content.Context;

import com.renrafen.parallaxwallpaper.AmberAppComponent;
import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMineStoreComponent implements MineStoreComponent {
  /**
   * Each call asks the app component for its context again; nothing is cached here.
   */
  private Provider<Context> provideContextProvider;

  private Provider<BaseStoreContract.BaseView> provideBaseViewProvider;

  private Provider<MineStorePresenter> mineStorePresenterProvider;

  private MembersInjector<MineFragment> mineFragmentMembersInjector;

  private DaggerMineStoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideContextProvider =
        new Factory<Context>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public Context get() {
            // Throws NullPointerException with this message if the app component returns null,
            // instead of passing null on to the presenter.
            return Preconditions.checkNotNull(
                amberAppComponent.provideContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck memoises the module's provider, so provideBaseView runs at most once per
    // component.
    this.provideBaseViewProvider =
        DoubleCheck.provider(MineStoreModule_ProvideBaseViewFactory.create(builder.mineStoreModule));

    // Not memoised, so every get() builds a new presenter from the current context and the cached
    // view.
    this.mineStorePresenterProvider =
        MineStorePresenter_Factory.create(provideContextProvider, provideBaseViewProvider);

    this.mineFragmentMembersInjector =
        MineFragment_MembersInjector.create(mineStorePresenterProvider);
  }

  /**
   * Overwrites the fragment's mPresenter field; calling it twice replaces the first presenter with
   * a new one.
   */
  @Override
  public void inject(MineFragment mineFragment) {
    mineFragmentMembersInjector.injectMembers(mineFragment);
  }

  public static final class Builder {
    private MineStoreModule mineStoreModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException naming the missing type if either setter was skipped; the
     * two setters may be called in any order.
     */
    public MineStoreComponent build() {
      if (mineStoreModule == null) {
        throw new IllegalStateException(MineStoreModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(
            AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMineStoreComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so build() never sees a null that was set
     * explicitly.
     */
    public Builder mineStoreModule(MineStoreModule mineStoreModule) {
      this.mineStoreModule = Preconditions.checkNotNull(mineStoreModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
