/*
 * Turns a ScrollView's raw scroll changes into start, scrolling and stop callbacks. Every
 * onScrollChanged goes through handleScrollChanged, which fires onScrollStart for the first change
 * of a run and onScrolling for each change. It also re-arms a single delayed stop task on a
 * main-looper Handler. The stop task fires onScrollStop once the view has gone 100 ms without a
 * change, and lifting the finger may run it at once. isScrolling is shared between the scroll path
 * and the stop task so that start and stop each fire once per run.
 */
package com.jaltavel.baselibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 带滚动监听的 ObservableScrollView
 */
public class ObservableScrollView extends ScrollView {

    private ScrollStateListener2 scrollListener; // 滚动监听器

    private Handler handler = new Handler(Looper.getMainLooper()); // 用于延迟处理滚动停止
    private boolean isScrolling = false; // 标记是否正在滚动
    private boolean isTouching = false;  //标记是否按住 滚动

    /**
     * Only the latest stop task is kept; each new scroll change cancels the previous one before
     * posting its own.
     */
    private Runnable pendingScrollStop;  // 用来存储待处理的停止滚动任务

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动监听器接口
     */
    public interface ScrollStateListener2 {
        void onScrollStart();

        void onScrolling();

        void onScrollStop();
    }

    /**
     * onScrollChanged 和 onTouchEvent --> 处理 滚动状态监听逻辑
     */
    private void handleScrollChanged() {
        // 如果是第一次滚动，标记滚动开始
        if (!isScrolling) {
            isScrolling = true;
            if (scrollListener != null) {
                scrollListener.onScrollStart(); // 滚动开始
            }
        }

        // 正在滚动时回调
        if (scrollListener != null) {
            scrollListener.onScrolling(); // 正在滚动
        }

        // Cancelling before re-posting is what debounces the stop: changes at 0, 16 and 32 ms
        // leave only the task posted at 32 ms, so onScrollStop fires near 132 ms.
        if (pendingScrollStop != null) {
            handler.removeCallbacks(pendingScrollStop); // 移除之前的任务
        }

        // 设置新的任务
        pendingScrollStop = new Runnable() {
            @Override
            public void run() {
                // The guard keeps onScrollStop from firing again for a run that has already been
                // reported as stopped.
                if (isScrolling) {
                    isScrolling = false;
                    if (scrollListener != null) {
                        scrollListener.onScrollStop(); // 滚动结束
                    }
                }
            }
        };

        handler.postDelayed(pendingScrollStop, 100); // 延迟停止时间（ms）
    }

    /**
     * 手动刷新 pendingScrollStop --> 触发 滚动结束
     */
    private void flushPendingScrollStop() {
        // 没有 手动按住滚动
        // 最后一次滚动的Y轴坐标 和当前Y轴坐标一样
        if (!isTouching && getScrollY() == getLastScrollY()) {
            // Removing the task from the queue before running it synchronously keeps it from
            // running a second time when the delay expires.
            if (pendingScrollStop != null) {
                handler.removeCallbacks(pendingScrollStop); // 移除待处理的任务
                pendingScrollStop.run(); // 立即执行停止滚动任务
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the pending stop task so it cannot call the listener after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null); // 移除所有任务
    }

    /**
     * 重写 onScrollChanged 监听滚动
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldl, int oldt) {
        super.onScrollChanged(x, y, oldl, oldt);
        handleScrollChanged();
    }

    /**
     * 重写 onTouchEvent 监听 手指按住状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true; // 手指按下，设为 true
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false; // 手指松开，设为 false
                flushPendingScrollStop(); // 当手指按下的 是否滚动是否停止
                break;
        }
        return super.onTouchEvent(ev);  // onTouchEvent 事件分发
    }

    /**
     * 获取 最后 滚动的位置
     */
    private int getLastScrollY() {
        // The array lets the posted task write into it later; the value returned is whatever index
        // 1 holds when this method returns.
        final int[] scrollPosition = new int[2];
        scrollPosition[0] = getScrollX(); // 当前水平方向的滚动位置
        scrollPosition[1] = getScrollY(); // 当前垂直方向的滚动位置
        // 在视图的事件队列中执行代码 ↓↓↓
        // 获取滚动后的 Y轴坐标
        post(new Runnable() {
            @Override
            public void run() {
                scrollPosition[0] = getScrollX(); // 获取水平方向的滚动位置
                scrollPosition[1] = getScrollY(); // 获取垂直方向的滚动位置
            }
        });
        return scrollPosition[1];
    }

    public void setOnScrollStateChangedListener(ScrollStateListener2 listener) {
        this.scrollListener = listener;
    }

}
