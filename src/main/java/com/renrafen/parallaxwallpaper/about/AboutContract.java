/*
 * Pairs the view callbacks that show or hide the privacy row with the single presenter call that
 * chooses between them.
 */
package com.renrafen.parallaxwallpaper.about;

public interface AboutContract {
    public interface BaseView {

        void showGDPRView();

        void dismissGDPRView();
    }

    public interface Presenter  {

        void initGDPR();
    }
}
