// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.api.RefreshFooter (not served).
package com.scwang.smartrefresh.layout.api;

/**
 * The view shown below the content while more is loading.
 */
public interface RefreshFooter extends RefreshInternal {

    /** Told when loading has reached the end (true); returns whether the footer shows that. */
    boolean setNoMoreData(boolean noMoreData);
}
