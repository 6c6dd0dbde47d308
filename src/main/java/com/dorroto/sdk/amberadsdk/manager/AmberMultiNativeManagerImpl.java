package com.dorroto.sdk.amberadsdk.manager;

/**
 * Runs a chain of multi-native controllers.
 */
public abstract class AmberMultiNativeManagerImpl implements IAmberMultiNativeManager {

    /**
     * Told when a controller of a parallel chain has delivered its ad, so that the others can be
     * kept quiet (AmberMultiNativeController.setResulted).
     */
    public interface ParallelLoadListener {
        /**
         * Called with no ad, only the news that one controller has delivered, so the others can
         * stay quiet.
         */
        void onResulted();
    }
}
