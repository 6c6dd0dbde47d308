/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.renrafen.parallaxwallpaper.base;

public interface BaseView {
}
