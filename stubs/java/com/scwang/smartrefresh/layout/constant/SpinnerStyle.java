// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.constant.SpinnerStyle (not served): the style the app uses.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves: FixedBehind stays put behind the content, which slides off it.
 */
public enum SpinnerStyle {
    FixedBehind
}
