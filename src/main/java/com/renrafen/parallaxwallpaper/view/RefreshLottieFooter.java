/*
 * Supplies a SmartRefreshLayout footer that shows a Lottie animation while more content loads. The
 * constructor inflates refresh_footer into this layout and keeps its loading_lottie view. The
 * layout then calls onStartAnimator to play the animation and onFinish to cancel it. The remaining
 * callbacks do nothing or return fixed values.
 */
package com.renrafen.parallaxwallpaper.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.renrafen.parallaxwallpaper.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshLottieFooter extends LinearLayout implements RefreshFooter {


    LottieAnimationView mAnimationView;

    public RefreshLottieFooter(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the footer still behind the content while the content is pulled over
        // it.
        return SpinnerStyle.FixedBehind;
    }
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false ;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeigh) {

        mAnimationView.playAnimation();

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mAnimationView.cancelAnimation();
        // Returns 0, so the layout adds no delay after the animation is cancelled.
        return 0;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false, so the footer reports that it does not handle the no-more-data state.
        return false;
    }




    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this footer, and the lookup
        // below needs the id to be in it.
        View view = mInflater.inflate(R.layout.refresh_footer, this);
        mAnimationView = view.findViewById(R.id.loading_lottie);


    }
    /**
     * The string names a Lottie file, which the animation view loads.
     */
    public void setAnimationViewJson(String json) { mAnimationView.setAnimation(json); }


    /**
     * This calls View.setAnimation, which sets a view animation rather than a Lottie file.
     */
    public void setAnimationViewJson(Animation animation) { mAnimationView.setAnimation(animation); }




}
