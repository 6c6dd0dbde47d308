// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.constant.RefreshState (not served): the states this stand-in passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading
}
