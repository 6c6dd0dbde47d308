/*
 * An empty generic class that implements the BasePresenter marker interface and adds no fields or
 * methods.
 */
package com.renrafen.parallaxwallpaper.base;

public class BaseMvpPresenter<T> implements BasePresenter {
}
