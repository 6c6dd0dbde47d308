/*
 * Loads downloaded wallpapers from DataBaseTools in pages of PAGE_SIZE and pushes each page to the
 * view. loadStoreData fetches the page at startPage. loadMoreData advances startPage and fetches
 * the next page. Once a page comes back short, loadMoreData stops querying and tells the view
 * there is no more data.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import android.content.Context;

import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.store.BaseStoreContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MineStorePresenter implements BaseStoreContract.Presenter {
    private BaseStoreContract.BaseView mBaseView;
    private List<StoreItemBean> mList;
    private boolean mHasMoreData = true;
    /**
     * A page shorter than this marks the end. For example, pages of 15, 15 and 7 rows: the third
     * call clears mHasMoreData, and the fourth reports noMoreData.
     */
    private static final int PAGE_SIZE = 15;
    private int startPage = 0;

    @Inject
    public MineStorePresenter(Context mContext,BaseStoreContract.BaseView baseView) {
        mBaseView = baseView;
        mList = new ArrayList<>();
    }

    @Override
    public void loadStoreData() {
        mList = DataBaseTools.queryDownloadWallpaper(startPage,PAGE_SIZE);

        if (mList.size()< PAGE_SIZE){
            mHasMoreData = false;
        }
        // An empty first page goes to loadDataFailed and never reaches refreshStoreList.
        if (mList == null || mList.size() == 0){
            mBaseView.loadDataFailed();
            return;
        }

        mBaseView.refreshStoreList(mList);
    }

    @Override
    public void loadMoreData() {
        if (mHasMoreData){
            // Incremented before the query, so page 0 from loadStoreData is not fetched again; a
            // short or empty page is still passed to the view.
            startPage++;
            List<StoreItemBean> list = DataBaseTools.queryDownloadWallpaper(startPage, PAGE_SIZE);
            if (list.size()< PAGE_SIZE){
                mHasMoreData = false;
            }
            mBaseView.refreshStoreList(list);
        }else {
            mBaseView.noMoreData();
        }
    }
}
