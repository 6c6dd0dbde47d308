package com.renrafen.parallaxwallpaper.store;

import com.renrafen.parallaxwallpaper.base.BasePresenter;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;

import java.util.List;

/**
 * What a store list screen and its presenter say to each other.
 */
public interface BaseStoreContract {

    /**
     * Extends the app's base view by its full name, because this nested interface has the same
     * simple name.
     */
    interface BaseView extends com.renrafen.parallaxwallpaper.base.BaseView {

        /** A page arrived; the first one after loadStoreData, then each one of loadMoreData. */
        <T> void refreshStoreList(List<T> list);

        void refreshCategoryStoreList(List<StoreItemBean> list);

        void loadDataFailed();

        void noMoreData();
    }

    interface Presenter extends BasePresenter {

        /** Loads the first page. */
        void loadStoreData();

        /** Loads the page after the last one loaded. */
        void loadMoreData();
    }
}
