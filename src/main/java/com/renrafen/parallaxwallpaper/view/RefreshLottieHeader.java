/*
 * A SmartRefreshLayout header that inflates refresh_header into itself and drives one Lottie view.
 * The layout calls onStartAnimator when the refresh begins, which plays the animation, and
 * onFinish when it ends, which cancels it. Drag progress, colours and state changes are ignored,
 * so the animation runs only while a refresh is under way.
 */
package com.renrafen.parallaxwallpaper.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.renrafen.parallaxwallpaper.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The pull-to-refresh header for SmartRefreshLayout, the counterpart of RefreshLottieFooter: it
 * plays its Lottie animation while the refresh runs.
 */
public class RefreshLottieHeader extends LinearLayout implements RefreshHeader {

    LottieAnimationView mAnimationView;

    public RefreshLottieHeader(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout to the header, so view is the header
        // itself and the lookup searches its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_header, this);
        mAnimationView = view.findViewById(R.id.loading_lottie);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content, which slides down to uncover it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mAnimationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mAnimationView.cancelAnimation();
        // Returning 0 lets the layout close the header at once, with no extra delay to show a
        // finished state.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
    }
}
