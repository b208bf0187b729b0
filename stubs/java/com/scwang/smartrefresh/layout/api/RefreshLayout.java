/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (no version of the library is served
 * by a registry here): only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
