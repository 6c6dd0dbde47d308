/*
 * Fragment-scoped Dagger component that depends on AmberAppComponent and MineStoreModule and
 * injects only into MineFragment.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import com.renrafen.parallaxwallpaper.AmberAppComponent;
import com.renrafen.parallaxwallpaper.scope.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AmberAppComponent.class,modules = {MineStoreModule.class})
public interface MineStoreComponent {
    void inject(MineFragment mineFragment);
}
