/*
 * Wires the featured-store screen's objects and injects them into FeatureStoreFragment. A Builder
 * collects a FeatureStoreModule and an AmberAppComponent, build checks both, and the constructor
 * runs initialize once to link the providers. Context and AmberHttp come from the app component,
 * and the base view and Activity come from the module; these feed the presenter and adapter
 * factories. inject then fills the fragment's fields through the members injector. The view and
 * Activity providers are cached per component, while a new presenter and adapter are made on each
 * get.
 */
package com.renrafen.parallaxwallpaper.store.features;

import android.app.Activity;
import android.content.Context;

import com.renrafen.parallaxwallpaper.AmberAppComponent;
import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFeatureStoreComponent implements FeatureStoreComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<FeatureStoreAdapter> featureStoreAdapterProvider;

  private Provider<Context> provideContextProvider;

  private Provider<BaseStoreContract.BaseView> provideBaseViewProvider;

  private Provider<AmberHttp> provideAmberHttpProvider;

  private Provider<FeatureStorePresenter> featureStorePresenterProvider;

  private MembersInjector<FeatureStoreFragment> featureStoreFragmentMembersInjector;

  private DaggerFeatureStoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not cached: each get asks the app component again and throws NullPointerException if it
    // returns null.
    this.provideContextProvider =
        new Factory<Context>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck keeps the first view returned, so every presenter made by this component shares
    // it.
    this.provideBaseViewProvider =
        DoubleCheck.provider(FeatureStoreModule_ProvideBaseViewFactory.create(builder.featureStoreModule));

    this.provideAmberHttpProvider =
        new Factory<AmberHttp>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public AmberHttp get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideAmberHttp(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must come after the three providers above, because create reads the fields now and moving it
    // earlier would pass null providers.
    this.featureStorePresenterProvider =
        FeatureStorePresenter_Factory.create(
            provideContextProvider, provideBaseViewProvider, provideAmberHttpProvider);

    this.provideActivityProvider =
        DoubleCheck.provider(FeatureStoreModule_ProvideActivityFactory.create(builder.featureStoreModule));

    this.featureStoreAdapterProvider =
        FeatureStoreAdapter_Factory.create(
            MembersInjectors.<FeatureStoreAdapter>noOp(), provideActivityProvider);

    // Last step, since it needs both factories built above.
    this.featureStoreFragmentMembersInjector =
        FeatureStoreFragment_MembersInjector.create(
            featureStorePresenterProvider, featureStoreAdapterProvider);
  }

  @Override
  public void inject(FeatureStoreFragment fragment) {
    featureStoreFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FeatureStoreModule featureStoreModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    public FeatureStoreComponent build() {
      // Both inputs are required; setting either one twice keeps the last value.
      if (featureStoreModule == null) {
        throw new IllegalStateException(
            FeatureStoreModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFeatureStoreComponent(this);
    }

    public Builder featureStoreModule(FeatureStoreModule featureStoreModule) {
      // Rejects null at once with NullPointerException, so build only fails for a setter that was
      // never called.
      this.featureStoreModule = Preconditions.checkNotNull(featureStoreModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
