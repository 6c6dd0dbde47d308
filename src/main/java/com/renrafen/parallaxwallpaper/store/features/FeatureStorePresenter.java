/*
 * Loads featured store items page by page and hands each page to the base view. loadStoreData
 * restarts at page 0 and loadMoreData moves to the next page. Both go through loadData, which
 * requests the category detail, converts the result to StoreItemBean items and delivers them on
 * the main thread. An empty result or an error ends paging: a failure on page 0 is reported as a
 * failed load, and a failure on a later page as no more data.
 */
package com.renrafen.parallaxwallpaper.store.features;

import android.annotation.SuppressLint;
import android.content.Context;

import com.renrafen.parallaxwallpaper.entities.AmberCategoryEntity;
import com.renrafen.parallaxwallpaper.entities.AmberStoreEntity;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.http.AmberApiUtils;
import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.store.BaseStoreContract;
import com.renrafen.parallaxwallpaper.store.StoreApiConstant;
import com.renrafen.parallaxwallpaper.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeatureStorePresenter implements BaseStoreContract.Presenter {

    private Context mContext;
    private BaseStoreContract.BaseView mBaseView;
    private AmberHttp mAmberHttp;
    private List<StoreItemBean> mFeatureEntities;
    /**
     * Zero-based index of the page to request next; loadStoreData resets it and loadMoreData
     * advances it before the request.
     */
    private int pageIndex;
    /**
     * Set false once a page comes back empty; loadStoreData sets it true again.
     */
    private boolean mHasMoreData = true;
    /**
     * Featured by default; setCategoryType changes which category later loads ask for.
     */
    private String mCategoryType = StoreApiConstant.CATEGORY_FEATURED;

    @Inject
    public FeatureStorePresenter(Context context, BaseStoreContract.BaseView baseView, AmberHttp amberHttp) {
        mContext = context;
        mBaseView = baseView;
        mAmberHttp = amberHttp;
        mFeatureEntities = new ArrayList<>();
    }

    public void setCategoryType(String type) {
        mCategoryType = type;
    }

    @Override
    public void loadStoreData() {
        pageIndex = 0;
        mHasMoreData = true;
        loadData();
    }

    @Override
    public void loadMoreData() {
        if (mHasMoreData) {
            // For example, after pages 0 and 1 have loaded, the next call requests page 2.
            pageIndex++;
            loadData();
        }else {
            // No request is made, and the view is told at once.
            mBaseView.noMoreData();
        }
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // Copied into a final local so the error handler judges the page this request was for,
        // even if pageIndex changes before the response arrives.
        final int curPagerIndex = pageIndex;
        mAmberHttp.getCategoryDetail(mCategoryType, AmberApiUtils.getCommonParams(mContext,curPagerIndex,false),AmberStoreEntity.class)
                .map(new Function<AmberStoreEntity, List<StoreItemBean>>() {
                    @Override
                    public List<StoreItemBean> apply(AmberStoreEntity amberEntity) throws Exception {
                        if (amberEntity!=null){
                            List<AmberCategoryEntity> amberCategoryEntities = amberEntity.getData().getResult();
                            // Null or empty result ends paging. The view is told on the main
                            // thread, by the error handler below.
                            if (amberCategoryEntities==null||amberCategoryEntities.size()==0){
                                //No more data
                                mHasMoreData = false;
                                // Returning null from map makes RxJava raise an error.
                                return null;
                            }else {
                                // The same list object is cleared and refilled for every page, so
                                // a view keeping the reference sees its content change at the next
                                // load.
                                mFeatureEntities.clear();
                                mFeatureEntities.addAll(ListUtils.convertStoreEntity(amberCategoryEntities));
                                return  mFeatureEntities;
                            }
                        }else {
                            // A null response also becomes an error, but it leaves mHasMoreData
                            // unchanged.
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StoreItemBean>>() {
                    @Override
                    public void accept(List<StoreItemBean> list){
                        if (list!=null){
                            mBaseView.refreshStoreList(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        if (t!=null){
                            // Any error, including the one caused by the null from map, reports a
                            // failed load on page 0; on page 2, for example, it tells the view
                            // there is no more data.
                            if (curPagerIndex==0){
                                mBaseView.loadDataFailed();
                            }else {
                                mBaseView.noMoreData();
                            }
                        }
                    }
                });
    }
}
