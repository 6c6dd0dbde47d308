/*
 * Implements AmberAppComponent by turning each module method into a provider that builds its
 * object on the first request and returns that same object afterwards. builder() returns a Builder
 * that collects the module instances. build() checks the modules and hands the Builder to the
 * private constructor, which wires every provider in initialize(). Each public method then asks
 * its provider, so nothing is created until it is first requested.
 */
package com.renrafen.parallaxwallpaper;

import android.content.Context;

import com.renrafen.parallaxwallpaper.data.WallPaperDataStoreModule;
import com.renrafen.parallaxwallpaper.data.WallPaperDataStoreModule_ProvideSharePreferenceFactory;
import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.http.AmberHttpModule;
import com.renrafen.parallaxwallpaper.http.AmberHttpModule_ProvideAmberHttpFactory;
import com.renrafen.parallaxwallpaper.http.AmberNetwork;
import com.renrafen.parallaxwallpaper.http.AmberNetworkHelper;
import com.renrafen.parallaxwallpaper.http.AmberNetworkHelper_ProvideAmberNetworkFactory;
import com.renrafen.parallaxwallpaper.image.AmberImageLoader;
import com.renrafen.parallaxwallpaper.pools.AmberThreadPool;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAmberAppComponent implements AmberAppComponent {
  /**
   * Each provider field is set once in initialize() and wraps a factory in DoubleCheck.
   * DoubleCheck creates the object on the first get() and returns the cached one on later calls,
   * including calls from other threads.
   */
  private Provider<Context> provideContextProvider;

  private Provider<AmberNetwork> provideAmberNetworkProvider;

  private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

  private Provider<AmberHttp> provideAmberHttpProvider;

  private Provider<AmberStatistical> provideAmberStatisticalProvider;

  private Provider<AmberThreadPool> provideAmberThreadPoolProvider;

  private Provider<WallPaperPreference> provideSharePreferenceProvider;

  /**
   * Only reachable through Builder.build(), which has already checked or defaulted every module
   * that initialize() reads.
   */
  private DaggerAmberAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This provider and three others below read builder.amberAppModule, so the context, image
    // loader, statistics and thread pool all come from one module instance.
    this.provideContextProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideContextFactory.create(builder.amberAppModule));
  
    this.provideAmberNetworkProvider =
        DoubleCheck.provider(
            AmberNetworkHelper_ProvideAmberNetworkFactory.create(builder.amberNetworkHelper));
  
    this.provideAmberImageLoaderProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideAmberImageLoaderFactory.create(builder.amberAppModule));
  
    // Uses the AmberHttpModule given to the builder, or the one build() created when none was set.
    this.provideAmberHttpProvider =
        DoubleCheck.provider(
            AmberHttpModule_ProvideAmberHttpFactory.create(builder.amberHttpModule));
  
    this.provideAmberStatisticalProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideAmberStatisticalFactory.create(builder.amberAppModule));
  
    this.provideAmberThreadPoolProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideAmberThreadPoolFactory.create(builder.amberAppModule));

    // One WallPaperPreference is created, on first request, from the data store module. Every
    // caller of provideWallPaperPreference therefore shares the same object and its single Editor.
    this.provideSharePreferenceProvider =
        DoubleCheck.provider(
            WallPaperDataStoreModule_ProvideSharePreferenceFactory.create(builder.wallPaperDataStoreModule));
  }

  /**
   * Each accessor only delegates to its cached provider, so whichever accessor is called first for
   * a service runs that module method.
   */
  @Override
  public Context provideContext() {
    return provideContextProvider.get();
  }

  @Override
  public AmberNetwork provideAmberNetwork() {
    return provideAmberNetworkProvider.get();
  }

  @Override
  public AmberImageLoader provideAmberImageLoader() {
    return provideAmberImageLoaderProvider.get();
  }

  @Override
  public AmberHttp provideAmberHttp() {
    return provideAmberHttpProvider.get();
  }

  @Override
  public AmberStatistical provideAmberStatistical() {
    return provideAmberStatisticalProvider.get();
  }

  @Override
  public AmberThreadPool provideAmberThreadPool() {
    return provideAmberThreadPoolProvider.get();
  }

  @Override
  public WallPaperPreference provideWallPaperPreference() {
    return provideSharePreferenceProvider.get();
  }

  /**
   * Collects the module instances. The setters may be called in any order and return this for
   * chaining, as ParallaxApplication.onCreate does.
   */
  public static final class Builder {
    private AmberAppModule amberAppModule;
    private AmberNetworkHelper amberNetworkHelper;
    private AmberHttpModule amberHttpModule;
    private WallPaperDataStoreModule wallPaperDataStoreModule;

    private Builder() {}

    /**
     * Three modules must be supplied, or build() throws IllegalStateException naming the missing
     * class. Only AmberHttpModule has a fallback, made with its no-argument constructor.
     */
    public AmberAppComponent build() {
      if (amberAppModule == null) {
        throw new IllegalStateException(AmberAppModule.class.getCanonicalName() + " must be set");
      }
      if (amberNetworkHelper == null) {
        throw new IllegalStateException(AmberNetworkHelper.class.getCanonicalName() + " must be set");
      }
      if (amberHttpModule == null) {
        this.amberHttpModule = new AmberHttpModule();
      }
      if (wallPaperDataStoreModule == null) {
        throw new IllegalStateException(WallPaperDataStoreModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAmberAppComponent(this);
    }

    /**
     * checkNotNull throws NullPointerException on null right away, so a module is either unset,
     * which build() catches, or set to a real instance.
     */
    public Builder amberAppModule(AmberAppModule amberAppModule) {
      this.amberAppModule = Preconditions.checkNotNull(amberAppModule);
      return this;
    }

    public Builder amberNetworkHelper(AmberNetworkHelper amberNetworkHelper) {
      this.amberNetworkHelper = Preconditions.checkNotNull(amberNetworkHelper);
      return this;
    }

    public Builder amberHttpModule(AmberHttpModule amberHttpModule) {
      this.amberHttpModule = Preconditions.checkNotNull(amberHttpModule);
      return this;
    }

    public Builder wallPaperDataStoreModule(WallPaperDataStoreModule wallPaperDataStoreModule){
      this.wallPaperDataStoreModule = Preconditions.checkNotNull(wallPaperDataStoreModule);
      return this;
    }
  }
}
