// Stand-in for SmartRefreshLayout 1.x (not served here): the view below the content that pulls up to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows or hides the "no more data" state; returns whether the footer handled it. */
    boolean setNoMoreData(boolean noMoreData);
}
