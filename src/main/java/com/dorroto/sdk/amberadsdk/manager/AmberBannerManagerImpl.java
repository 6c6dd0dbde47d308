package com.dorroto.sdk.amberadsdk.manager;

/**
 * Runs a chain of banner controllers.
 */
public abstract class AmberBannerManagerImpl implements IAmberBannerManager {

    /**
     * Told when a controller of a parallel chain has delivered its banner, so that the others can
     * be kept quiet (AmberBannerController.setResulted).
     */
    public interface ParallelLoadListener {
        /**
         * Called with no ad, only the news that one controller has delivered, so the others can
         * stop.
         */
        void onResulted();
    }
}
