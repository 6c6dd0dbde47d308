// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.api.RefreshLayout (not served): the members the app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners, header and footer see it.
 */
public interface RefreshLayout {

    /**
     * The library's methods return RefreshLayout.
     */
    void finishRefresh(int delayed);

    void finishLoadMore(int delayed);

    void finishLoadMoreWithNoMoreData();

    void setEnableRefresh(boolean enabled);
}
