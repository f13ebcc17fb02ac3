// Stand-in for SmartRefreshLayout 1.x (not served here): the view above the content that pulls down to refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
