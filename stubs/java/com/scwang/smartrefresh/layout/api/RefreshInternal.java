// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.api.RefreshInternal (not served): what headers and footers share.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Callbacks SmartRefreshLayout makes on its header and footer while a refresh or a load-more is
 * dragged, started and finished.
 */
public interface RefreshInternal {

    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /**
     * The layout in this stub never calls this, unlike the library.
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** percent is the dragged offset over height: 1 means far enough to start on release. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Returns the delay in milliseconds before the layout closes the view. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
