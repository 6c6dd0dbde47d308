// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.api.RefreshKernel (not served): only the type the footer names.
package com.scwang.smartrefresh.layout.api;

/**
 * Handed to a header or footer when it is set up; the app calls nothing on it.
 */
public interface RefreshKernel {
}
