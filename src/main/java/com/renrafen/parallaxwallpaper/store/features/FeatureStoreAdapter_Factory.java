/*
 * Makes a new FeatureStoreAdapter on every get, built with the Activity the provider returns at
 * that moment, then runs it through the members injector before returning it. The component
 * supplies a no-op injector, so nothing beyond the constructor is set. create only wraps both
 * arguments and calls neither of them.
 */
package com.renrafen.parallaxwallpaper.store.features;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FeatureStoreAdapter_Factory implements Factory<FeatureStoreAdapter> {
  private final MembersInjector<FeatureStoreAdapter> featureStoreAdapterMembersInjector;

  private final Provider<Activity> activityProvider;

  public FeatureStoreAdapter_Factory(
      MembersInjector<FeatureStoreAdapter> featureStoreAdapterMembersInjector,
      Provider<Activity> activityProvider) {
    this.featureStoreAdapterMembersInjector = featureStoreAdapterMembersInjector;
    this.activityProvider = activityProvider;
  }

  @Override
  public FeatureStoreAdapter get() {
    return MembersInjectors.injectMembers(
        featureStoreAdapterMembersInjector, new FeatureStoreAdapter(activityProvider.get()));
  }

  public static Factory<FeatureStoreAdapter> create(
      MembersInjector<FeatureStoreAdapter> featureStoreAdapterMembersInjector,
      Provider<Activity> activityProvider) {
    return new FeatureStoreAdapter_Factory(featureStoreAdapterMembersInjector, activityProvider);
  }
}
