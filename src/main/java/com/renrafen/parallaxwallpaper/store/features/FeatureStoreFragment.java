/*
 * Shows featured store items in a two-column grid. When the view is created it builds its
 * component, passing itself as the base view along with its activity, which fills mPresenter and
 * mAdapter, and then sets up the grid. Load requests go to the presenter, which calls
 * refreshStoreList back. isRefreshData decides whether that result replaces the list or extends
 * it.
 */
package com.renrafen.parallaxwallpaper.store.features;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.base.BaseStoreFragment;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;
import com.renrafen.parallaxwallpaper.store.GridSpacingItemDecoration;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import java.util.List;

import javax.inject.Inject;

public class FeatureStoreFragment extends BaseStoreFragment {

    @Inject
    FeatureStorePresenter mPresenter;
    @Inject
    FeatureStoreAdapter mAdapter;
    private List<StoreItemBean> storeList;
    /**
     * Set by loadStoreData and cleared once a refreshed result has been applied.
     */
    private boolean isRefreshData;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView, which hands mAdapter to the RecyclerView; each call builds a
        // new component, presenter and adapter.
        DaggerFeatureStoreComponent.builder()
                .amberAppComponent(ParallaxApplication.get().getAppComponent())
                .featureStoreModule(new FeatureStoreModule(this, getActivity()))
                .build()
                .inject(this);
        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mAdapter);
        int spacing = ToolUtils.dip2px(mContext, 5);
        // Column count 2 matches the span count above, and 5dp is converted to pixels for the
        // current screen density.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
        AmberStatistical.onSendAllEvent(mContext, "featured_pv");
    }

    @Override
    public void loadStoreData(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
        // The first page is loaded again, so the pages after it may be loaded again too.
        noMoreData = false;
        mPresenter.loadStoreData();
    }

    @Override
    public void loadMoreData() {
        // noMoreData belongs to the base class; when it is set, the presenter is not asked and the
        // refresh layout ends the load-more in its no-more-data state.
        if (!noMoreData) {
            mPresenter.loadMoreData();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * When the call follows a refresh, the data takes the place of what the adapter held and the
     * flag is cleared, so the next result is appended.
     */
    @Override
    public <T> void refreshStoreList(List<T> storeList) {
        super.refreshStoreList(storeList);
        if (!isRefreshData) {
            // The unchecked cast holds because the presenter passes a List<StoreItemBean>.
            this.storeList = (List<StoreItemBean>) storeList;
            mAdapter.setData(this.storeList);
        } else {
            isRefreshData = false;
            mAdapter.resetData((List<StoreItemBean>) storeList);
        }
    }

    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }
}
