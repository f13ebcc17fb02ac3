/*
 * Pull-to-refresh header for SmartRefreshLayout that lets the ClassicsHeader base update itself
 * first, then overwrites its title text for finish and state-change events. It also rewrites the
 * last-update line as month-day hour:minute from mLastTime.
 */
package com.jaltavel.baselibrary.widget;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import app.media.DeviceInfo;
import app.media.DebugLog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 下拉刷新 顶部状态
 */
public class ScrollHeaderView extends ClassicsHeader {

    public ScrollHeaderView(Context context) {
        super(context);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Super runs first so the texts set below replace whatever it wrote.
        super.onFinish(refreshLayout, success);
        if (success) {
            mTitleText.setText("刷新完成");
        } else {
            mTitleText.setText("刷新失败");
        }
        String format = DeviceInfo.formatDateWithPattern(mLastTime.getTime(), "MM-dd HH:mm");
        mLastUpdateText.setText("上次更新 " + format);
        // SmartRefreshLayout waits this many milliseconds before closing the header, which keeps
        // the result text visible.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        DebugLog.info("滑动状态header："+oldState+" "+newState);
        String format = DeviceInfo.formatDateWithPattern(mLastTime.getTime(), "MM-dd HH:mm");
        mLastUpdateText.setText("上次更新 " + format);
        // States not listed here keep the title that super set.
        switch (newState) {
            case PullDownToRefresh:
                mTitleText.setText("下拉可以刷新");
                break;
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText("释放进入二楼");
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText("正在刷新...");
                break;
            case Loading:
                mTitleText.setText("正在加载...");
                break;
            case LoadFinish:
                mTitleText.setText("刷新完成");
                break;
        }
    }
}
