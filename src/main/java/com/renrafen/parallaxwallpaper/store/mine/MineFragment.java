/*
 * Shows the wallpapers the user has downloaded in a two-column grid, loaded page by page through
 * MineStorePresenter. onViewCreated first injects the presenter, then sets up the RecyclerView and
 * the list the adapter shares. The base fragment's load calls are forwarded to the presenter, and
 * results come back through refreshStoreList. EventBus events on the main thread append newly
 * downloaded items and redraw the grid when the applied wallpaper changes.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.base.BaseStoreFragment;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.event.DownloadEvent;
import com.renrafen.parallaxwallpaper.event.WallpaperUpdateEvent;
import com.renrafen.parallaxwallpaper.store.GridSpacingItemDecoration;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseStoreFragment {
    private MineStoreAdapter mAdapter;
    private ArrayList<StoreItemBean> entityList;

    @Inject
    MineStorePresenter mPresenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must finish before loadStoreData or loadMoreData run, since both dereference mPresenter;
        // the module is given this fragment as the view the presenter reports to.
        DaggerMineStoreComponent.builder()
                .amberAppComponent(ParallaxApplication.get().getAppComponent())
                .mineStoreModule(new MineStoreModule(this))
                .build()
                .inject(this);
        initView();

        initData();

    }

    @Override
    public <T> void refreshStoreList(List<T> list) {
        // Each page is appended after the earlier ones, never replacing them. Because the adapter
        // holds this same list object, notifying is enough to show the new rows.
        super.refreshStoreList(list);
        entityList.addAll((ArrayList<StoreItemBean>) list);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    private void initData() {
        // This list object is handed to the adapter and shared from then on; reassigning
        // entityList later would leave the adapter drawing the old list.
        entityList = new ArrayList<>();

        mAdapter = new MineStoreAdapter(mContext, entityList);
        mRecyclerView.setAdapter(mAdapter);
        int spanCount = 2; // 2 columns
        // Converts a 5 dp gap between grid cells to pixels for the current screen density.
        int spacing = ToolUtils.dip2px(mContext, 5);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        // Pull-to-refresh is turned off, so new rows arrive only through load-more and events.
        mRefreshLayout.setEnableRefresh(false);
    }


    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }

    @Override
    public void loadStoreData(boolean showDialog) {
        mPresenter.loadStoreData();
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMoreData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DownloadEvent event) {
        if (event.storeItemBean != null) {
            if (mNothingView.getVisibility() == View.VISIBLE) {
                mNothingView.setVisibility(View.GONE);
            }
            entityList.add(event.storeItemBean);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 单向事件分发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WallpaperUpdateEvent event) {
        // A full redraw makes every bind re-read the applied wallpaper, so the applied badge moves
        // to the right cell.
        mAdapter.notifyDataSetChanged();
    }
}
