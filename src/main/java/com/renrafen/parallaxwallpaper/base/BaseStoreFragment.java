/*
 * Base for the wallpaper store list screens: it inflates a shared layout that holds a
 * pull-to-refresh list, a looping loading animation and failure, empty and no-network overlays.
 * After the activity is created it loads data once through the subclass's loadStoreData, or, when
 * offline, broadcasts a no-network event over EventBus instead. Presenter callbacks such as
 * refreshStoreList, loadDataFailed and noMoreData hide the loading animation, switch overlays and
 * close the refresh header or footer. While the fragment is resumed, a handler loop feeds
 * gyroscope orientation or accelerometer values into every visible ParallaxPreviewView to animate
 * its parallax.
 */
package com.renrafen.parallaxwallpaper.base;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.renrafen.parallax.utils.ParallaxUtils;
import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.event.NoNetWorkEvent;
import com.renrafen.parallaxwallpaper.event.RecoveryNetWorkEvent;
import com.renrafen.parallaxwallpaper.sensor.SensorController;
import com.renrafen.parallaxwallpaper.sensor.GyroSensorController;
import com.renrafen.parallaxwallpaper.store.BaseStoreContract;
import com.renrafen.parallaxwallpaper.store.features.FeatureStoreFragment;
import com.renrafen.parallaxwallpaper.store.mine.MineFragment;
import com.renrafen.parallaxwallpaper.utils.NetWorkUtils;
import com.renrafen.parallaxwallpaper.view.LoadFailedView;
import com.renrafen.parallaxwallpaper.view.NoNetWorkView;
import com.renrafen.parallaxwallpaper.view.NothingView;
import com.renrafen.parallaxwallpaper.view.ParallaxPreviewView;
import com.renrafen.parallaxwallpaper.view.RefreshLottieFooter;
import com.renrafen.parallaxwallpaper.view.RefreshLottieHeader;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseStoreFragment extends BaseFragment implements
        OnRefreshLoadMoreListener,
        LoadFailedView.LoadFailedListener,
        BaseStoreContract.BaseView {
    /**
     * Delay in milliseconds passed to finishRefresh and finishLoadMore, so the header or footer
     * closes one second after the call rather than at once.
     */
    public static final int DELAY_TIME = 1000;
    /**
     * Overlays looked up in onCreateView; each is null until then, and which ones are shown
     * depends on the concrete subclass.
     */
    public LoadFailedView mLoadFailedView;
    public NoNetWorkView mNoNetView;
    public NothingView mNothingView;
    /**
     * Set by noMoreData(); nothing in this class resets it.
     */
    public boolean noMoreData;
    protected LottieAnimationView lottieAnimationView;
    protected RecyclerView mRecyclerView;
    protected View mRootView;
    public SmartRefreshLayout mRefreshLayout;
    private boolean mIsViewCreated;
    private boolean mIsDataLoaded;  //避免重复加载数据
    /**
     * Built during field initialisation, so it is bound to the Looper of the thread that
     * constructs the fragment.
     */
    private PreviewUpdateHandler mHandler = new PreviewUpdateHandler(this);
    private ParallaxRender mRender;
    private boolean isResumed;
    /**
     * True after checkLoadData found no network, so a later check that finds the network back
     * posts a RecoveryNetWorkEvent once and clears it.
     */
    private boolean isHasNoNetBanScroll = false;
    /**
     * Null until the first onResume; a new controller is built on each resume and stopped on pause
     * and destroy.
     */
    private SensorController sensorController = null;
    private SensorManager mSensorManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime; every store fragment alive receives the
        // network events any of them posts, including its own.
        EventBus.getDefault().register(this);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (sensorController != null)
            sensorController.stop();
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes of the root element are not
        // applied.
        mRootView = inflater.inflate(R.layout.fragment_lwp_store, null);
        mRefreshLayout = mRootView.findViewById(R.id.main_rf_refreshLayout);
        lottieAnimationView = mRootView.findViewById(R.id.main_lottie_loading);
        // The composition loads asynchronously; if it cannot be loaded the callback gets null and
        // the loading view simply stays still.
        LottieComposition.Factory.fromAssetFileName(mContext, "main_middle_loading.json",
                new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        if (composition != null) {
                            lottieAnimationView.setComposition(composition);
                            lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
                            lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                            lottieAnimationView.playAnimation();
                        }
                    }
                });

        mRecyclerView = mRootView.findViewById(R.id.main_rl_recyclerview);
        mLoadFailedView = mRootView.findViewById(R.id.main_store_load_failed);
        mNothingView = mRootView.findViewById(R.id.main_nothing);
        mNoNetView = mRootView.findViewById(R.id.main_no_network);

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // The controller must exist before the render loop starts, because ParallaxRender reads
        // orientation from it on devices with a gyroscope.
        sensorController = new GyroSensorController(mSensorManager, true);
        sensorController.start();
        // Starts the 15 ms render loop; it keeps rescheduling itself until onPause removes message
        // 1001.
        mHandler.sendEmptyMessage(1001);
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (sensorController != null)
            sensorController.stop();

        mHandler.removeMessages(1001);
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views are in place; the flag is set before checkLoadData
        // because the first load requires it.
        mIsViewCreated = true;
        initView();
        checkLoadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshHeader(new RefreshLottieHeader(getContext()));
            mRefreshLayout.setRefreshFooter(new RefreshLottieFooter(getContext()));
            mRefreshLayout.setOnRefreshLoadMoreListener(this);
        }

        if (mLoadFailedView != null)
            mLoadFailedView.setLoadFailedListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void noMoreData() {
        // Marks that paging is exhausted; the toast tells the user and the footer is switched to
        // its no-more-data state.
        noMoreData = true;
        Toast.makeText(mContext, mContext.getString(R.string.no_more_data_to_explorer), Toast.LENGTH_SHORT).show();
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        // Ends the load-more and keeps the footer from loading again.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void loadDataFailed() {
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }

        // The failure overlay is used only by FeatureStoreFragment and the empty overlay only by
        // MineFragment; other subclasses just lose the loading animation.
        if (mLoadFailedView.getVisibility() == View.GONE && this instanceof FeatureStoreFragment)
            mLoadFailedView.setVisibility(View.VISIBLE);

        if (mNothingView.getVisibility() == View.GONE && this instanceof MineFragment)
            mNothingView.setVisibility(View.VISIBLE);

        // Both are closed because the failure may answer either a pull-to-refresh or a load-more.
        mRefreshLayout.finishRefresh(DELAY_TIME);
        mRefreshLayout.finishLoadMore(DELAY_TIME);
    }

    @Override
    public <T> void refreshStoreList(List<T> list) {
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }

        if (mLoadFailedView.getVisibility() == View.VISIBLE)
            mLoadFailedView.setVisibility(View.GONE);

        // Only this callback clears the no-network overlay; refreshCategoryStoreList leaves it as
        // it is.
        if (mNoNetView.getVisibility() == View.VISIBLE)
            mNoNetView.setVisibility(View.GONE);

        mRefreshLayout.finishRefresh(DELAY_TIME);
        mRefreshLayout.finishLoadMore(DELAY_TIME);
    }

    @Override
    public void refreshCategoryStoreList(List<StoreItemBean> list) {
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }

        if (mLoadFailedView.getVisibility() == View.VISIBLE)
            mLoadFailedView.setVisibility(View.GONE);

        mRefreshLayout.finishRefresh(DELAY_TIME);
        mRefreshLayout.finishLoadMore(DELAY_TIME);
    }

    protected abstract void loadStoreData(boolean isUserOperate);

    protected abstract void loadMoreData();

    private void checkLoadData() {
        // Offline, this returns before loading and mIsDataLoaded stays false, so a later call can
        // still load. For example: first call offline sets the flag; next call online posts
        // recovery, clears the flag and loads.
        if (!NetWorkUtils.isNetWorkAvailable(mContext) && mLoadFailedView != null) {
            EventBus.getDefault().post(new NoNetWorkEvent());
            isHasNoNetBanScroll = true;
            return;
        } else if (mLoadFailedView != null && isHasNoNetBanScroll) {
            EventBus.getDefault().post(new RecoveryNetWorkEvent());
            isHasNoNetBanScroll = false;
        }
        // Guards against a second load; loadStoreData(false) marks this as an automatic load
        // rather than a user action.
        if (mIsViewCreated && !mIsDataLoaded) {
            mIsDataLoaded = true;
            loadStoreData(false);
        }
    }

    @Override
    public void reload() {
        // Offline, nothing changes: the overlays stay visible and no request is sent.
        if (NetWorkUtils.isNetWorkAvailable(mContext)) {
            if (mLoadFailedView != null) mLoadFailedView.setVisibility(View.GONE);
            if (mNoNetView != null) mNoNetView.setVisibility(View.GONE);

            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.playAnimation();
            }

            // true, as for a pull-to-refresh: FeatureStoreFragment puts the first page in place of
            // what it holds, which a failed refresh leaves there.
            loadStoreData(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // MineFragment refreshes even with no network; the other subclasses close the header after
        // DELAY_TIME and show a centred toast.
        if (this instanceof MineFragment) {
            loadStoreData(true);
        } else {
            if (NetWorkUtils.isNetWorkAvailable(mContext)) {
                loadStoreData(true);
            } else {
                mRefreshLayout.finishRefresh(DELAY_TIME);
                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.no_network),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When offline, the footer is closed after DELAY_TIME.
        if (NetWorkUtils.isNetWorkAvailable(mContext)) {
            loadMoreData();
        } else {
            mRefreshLayout.finishLoadMore(DELAY_TIME);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecoveryNetworkEvent(RecoveryNetWorkEvent event) {
        // EventBus may deliver after the fragment is detached or its activity is finishing, when
        // touching views is not wanted.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || mNoNetView == null)
            return;

        if (this instanceof FeatureStoreFragment)
            mNoNetView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoNetworkEvent(NoNetWorkEvent event) {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing() && mNoNetView != null
                && this instanceof FeatureStoreFragment)
            mNoNetView.setVisibility(View.VISIBLE);

        // The loading animation is stopped for every subclass, even those that show no no-network
        // overlay.
        if (lottieAnimationView != null && lottieAnimationView.getVisibility() == View.VISIBLE) {
            if (lottieAnimationView.isAnimating()) lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
    }

    protected abstract Fragment getCurrentFragment();

    /**
     * Runs on the handler's thread once per tick and pushes the current sensor values into each
     * visible preview, then asks it to redraw.
     */
    class ParallaxRender implements Runnable{

        @Override
        public void run(){
            if (mRecyclerView != null && mRecyclerView.getChildCount() > 0) {
                // Child indices run from 0 up to the last visible adapter position; getChildAt
                // returns null for indices past the child count, and those are skipped below.
                for (int i = 0; i <= ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition(); i++) {
                    View ch = mRecyclerView.getChildAt(i);
                    if (ch == null) continue;
                    ParallaxPreviewView previewView = ch.findViewById(R.id.main_feature_preview);
                    if (previewView != null) {
                            Log.d("ParallaxRender","run"+offsets[2]+","+offsets[1]);
                            // Without a gyroscope, accelerometer readings kept by the application
                            // are used; otherwise the shared offsets array is filled from the
                            // sensor controller.
                            if(!ParallaxUtils.isHaveGyroScope(ParallaxApplication.get())){
                                previewView.accupdateoffset(ParallaxApplication.get().getAccelerometerValues());
                            }else {
                                sensorController.fillOrientation(offsets);
                                previewView.updateOffset(offsets);
                            }
                            previewView.postInvalidate();
                    }
                }
            }
        }
    }
    /**
     * Scratch buffer reused for every preview on every tick, so no array is allocated per frame.
     */
    float[] offsets = new float[4];
    // Posts a render pass while resumed and reschedules itself every 15 ms (message 1001)
    private static class PreviewUpdateHandler extends Handler {
        BaseStoreFragment f;
        PreviewUpdateHandler(BaseStoreFragment fg) {
            f = fg;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                // The runnable is created once and reused for every tick.
                if(f.mRender == null) {
                    f.mRender = f.new ParallaxRender();
                }
                if(f.isResumed) {
                    post(f.mRender);
                }

                // The next tick is scheduled even while not resumed; onPause removing message 1001
                // is what ends the loop.
                sendEmptyMessageDelayed(1001, 15L);
            }
            super.handleMessage(msg);
        }
    }



    /**
     * use reflex to change the recyclerView fling value
     *
     * @param recyclerView recycleView
     * @param velocity     the velocity
     */
    public void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            // getDeclaredField searches only the runtime class itself, so for a subclass of
            // RecyclerView the field is not found, the stack trace is printed and the velocity is
            // left unchanged.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
