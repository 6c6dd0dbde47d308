/*
 * A marker interface with no methods, implemented by BaseMvpPresenter.
 */
package com.renrafen.parallaxwallpaper.base;

public interface BasePresenter {
}
