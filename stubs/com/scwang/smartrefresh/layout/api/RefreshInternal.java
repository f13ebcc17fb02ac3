// Stand-in for SmartRefreshLayout 1.x (not served here): what a header or footer shows for the layout's states.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();
    void setPrimaryColors(int... colors);
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
    /** Returns how many milliseconds the finished state stays before the layout closes. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
