// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (not served): a small working refresh layout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view, its first child. Pulling the content down at its top by more than the
 * header's height (the drag counts half) starts a refresh; pulling it up at its bottom, or
 * scrolling a RecyclerView content to its end, starts a load-more. The header and footer stay
 * behind the content, which slides off them, until the matching finish call closes them. After
 * finishLoadMoreWithNoMoreData no load-more starts again.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshLoadMoreListener mListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mNoMoreData;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && mState == RefreshState.None
                            && canLoadMore()) {
                        open(mFooter, RefreshState.Loading);
                    }
                }
            });
        }
    }

    /**
     * Unlike the library, this stub never calls onInitialized on the header or footer and ignores
     * getSpinnerStyle, so every header and footer is treated as fixed behind the content.
     */
    public void setRefreshHeader(RefreshHeader header) {
        mHeader = place(mHeader, header, Gravity.TOP);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        mFooter = place(mFooter, footer, Gravity.BOTTOM);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(mHeader, RefreshState.Refreshing, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        finish(mFooter, RefreshState.Loading, delayed);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        if (mFooter == null) return;
        mFooter.setNoMoreData(true);
        if (mState == RefreshState.Loading) {
            mFooter.onFinish(this, true);
            close(mFooter);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float offset = (event.getY() - mDownY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == RefreshState.None && Math.abs(offset * 2) > mTouchSlop) {
                    if (offset > 0 && mEnableRefresh && mHeader != null && !mContent.canScrollVertically(-1)) {
                        setState(RefreshState.PullDownToRefresh);
                    } else if (offset < 0 && canLoadMore() && !mContent.canScrollVertically(1)) {
                        setState(RefreshState.PullUpToLoad);
                    }
                    if (mState != RefreshState.None) {
                        // The content stops following this gesture.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mState == RefreshState.PullDownToRefresh) {
                    drag(mHeader, Math.max(0, offset));
                    return true;
                }
                if (mState == RefreshState.PullUpToLoad) {
                    drag(mFooter, Math.min(0, offset));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.PullDownToRefresh) {
                    release(mHeader, offset, RefreshState.Refreshing);
                    return true;
                }
                if (mState == RefreshState.PullUpToLoad) {
                    release(mFooter, offset, RefreshState.Loading);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoadMore() {
        return mFooter != null && !mNoMoreData;
    }

    /** Adds the view behind the content, hidden until it is used. */
    private <T extends RefreshInternal> T place(T old, T view, int gravity) {
        if (old != null) removeView(old.getView());
        view.getView().setVisibility(INVISIBLE);
        addView(view.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void drag(RefreshInternal view, float offset) {
        int height = view.getView().getHeight();
        view.getView().setVisibility(VISIBLE);
        mContent.setTranslationY(offset);
        view.onMoving(true, height == 0 ? 1 : Math.abs(offset) / height, (int) Math.abs(offset), height, getHeight());
    }

    private void release(RefreshInternal view, float offset, RefreshState started) {
        int height = view.getView().getHeight();
        if (Math.abs(offset) < height) {
            close(view);
            return;
        }
        view.onReleased(this, height, getHeight());
        open(view, started);
    }

    /** Shows the header or footer whole, enters the state and tells the listener. */
    private void open(RefreshInternal view, RefreshState state) {
        int height = view.getView().getHeight();
        view.getView().setVisibility(VISIBLE);
        // The content jumps straight to the open offset, where the library animates it there.
        mContent.setTranslationY(state == RefreshState.Refreshing ? height : -height);
        setState(state);
        view.onStartAnimator(this, height, getHeight());
        if (mListener == null) return;
        if (state == RefreshState.Refreshing) {
            mListener.onRefresh(this);
        } else {
            mListener.onLoadMore(this);
        }
    }

    /** After the delay, closes the view if the layout is still in that state. */
    private void finish(final RefreshInternal view, final RefreshState state, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != state) return;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        close(view);
                    }
                }, view.onFinish(SmartRefreshLayout.this, true));
            }
        }, delayed);
    }

    private void close(RefreshInternal view) {
        // Snaps back at once, where the library scrolls the content back with an animation.
        mContent.setTranslationY(0);
        view.getView().setVisibility(INVISIBLE);
        setState(RefreshState.None);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }
}
