/*
 * Dagger factory that produces a WallPaperPreference by delegating to the module's provider method
 * each time get() is called. create() is the static entry point that wraps a module instance in a
 * new factory.
 */
package com.renrafen.parallaxwallpaper.data;

import com.renrafen.parallaxwallpaper.WallPaperPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallPaperDataStoreModule_ProvideSharePreferenceFactory implements Factory<WallPaperPreference> {
  private final WallPaperDataStoreModule module;

  public WallPaperDataStoreModule_ProvideSharePreferenceFactory(WallPaperDataStoreModule module) {
    this.module = module;
  }

  @Override
  public WallPaperPreference get() {
    // Throws with this message if the module's provider method returns null.
    return Preconditions.checkNotNull(
        module.provideSharePreference(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WallPaperPreference> create(WallPaperDataStoreModule module) {
    return new WallPaperDataStoreModule_ProvideSharePreferenceFactory(module);
  }
}
