/*
 * Scrolls a login background image up and down on the main handler while blocking touch, and frees
 * the image after scrolling stops. startBackgroundScroll resets the shared static state, cancels
 * any earlier task and swaps the weakly held background view. It then posts a Runnable that
 * reposts itself every 10 ms. stopBackgroundScroll removes that task, sets stopped, and after 200
 * ms clears the background unless ActivityTracker reports LoginPageNew. The running flag blocks a
 * second start until stop is called.
 */
package app.home;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.laiyue.hu.R;

import app.helper.ActivityTracker;
import app.media.ActivityHolder;
import app.media.DebugLog;

import java.lang.ref.WeakReference;

import theme.ThemeUtil;
import theme.UiStyle;

public class LoginBackgroundScroller {

    /**
     * Offset is in pixels and moves by 2 on each tick.
     */
    private static int offset = 0; // 滚动偏移量
    private static boolean scrollingDown = true; // 滚动方向
    private static boolean stopped = false; // 标记是否已停止滚动
    private static boolean running = false; // 标记是否正在滚动
    private static Runnable scrollTask; // 存储循环任务的 Runnable
    /**
     * A weak reference means this static field does not keep the view alive on its own.
     */
    private static WeakReference<ImageView> backgroundView;

    private static void recycleBackground() {
        // Recycling is skipped while ActivityTracker.isOnPage reports LoginPageNew, so the image
        // stays when that page is current after the delay.
        if (!ActivityTracker.isOnPage("LoginPageNew")) {
            if (backgroundView != null) {
                DebugLog.flowError("回收登录背景1");
                ImageView bg = backgroundView.get();
                if (bg != null) {
                    bg.setBackground(null);  /* 释放图片内存  */
                }
                backgroundView.clear();
                backgroundView = null;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void startBackgroundScroll(final ScrollView scrollView, final ImageView bgView) {
        // Only stopBackgroundScroll clears running, so a second start without a stop is ignored,
        // even when the views are different.
        if (running) { /* 防止重复启动 */
            return;
        }

        offset = 0; /* 滚动偏移量  */
        scrollingDown = true;  /* 滚动方向   */
        running = true; /* 标记滚动已启动  */
        stopped = false;

        /* 先停止之前的循环任务，避免重复执行     */
        if (scrollTask != null) {
            ActivityHolder.mainHandler.removeCallbacks(scrollTask);
            scrollTask = null;
        }

        // 无论是否一致，都清除旧的背景引用，避免内存泄漏
        if (backgroundView != null) {
            ImageView oldBg = backgroundView.get();
            if (oldBg != null) {
                oldBg.setBackground(null); // 释放旧图片内存
            }
            backgroundView.clear();
            backgroundView = null;
        }

        bgView.setBackground(null); // 清空当前图片内存，准备重新加载
        // 加载新的背景图片
        if (ThemeUtil.isStyle(UiStyle.UI_YDD, UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            bgView.setBackgroundResource(R.mipmap.laiyuecom_lib_login_bg);
        } else if (ThemeUtil.isUi14()) {
            bgView.setBackgroundResource(R.mipmap.laiyuecom_lib_login_bg_ui14);
        }
        // 设置触摸监听，防止用户点击
        scrollView.setOnTouchListener((v, event) -> true);

        // The old reference was cleared above, so after this line only the newest view is tracked.
        backgroundView = new WeakReference<>(bgView);

        // 启动自动滚动
        scrollTask = new Runnable() {
            @Override
            public void run() {
                // Every tick checks stopped, so a run that slips past the removal still exits
                // without reposting.
                if (stopped) return; // 终止滚动
                if (scrollingDown) {
                    offset += 2;
                } else {
                    offset -= 2;
                }
                int scrollY = scrollView.getScrollY();
                // The reversal check uses scrollY from before this tick's scrollTo, and ScrollView
                // clamps scrollTo to its range. With a maximum of 100, offset climbs to 104 and
                // then turns back. Going up, offset reaches -2, flips direction, and the clamped
                // view stays at 0.
                if (scrollingDown) {
                    if (offset > scrollY + (1 * 2)) {
                        scrollingDown = false;
                    }
                } else {
                    if (offset < 0) {
                        scrollingDown = true;
                    }
                }
                scrollView.scrollTo(0, offset);
                // 延迟执行下一个循环
                ActivityHolder.mainHandler.postDelayed(this, 10);
            }
        };
        ActivityHolder.mainHandler.post(scrollTask);
    }

    /**
     * Stop resets offset, direction and running, so the next startBackgroundScroll is accepted and
     * starts from the top.
     */
    public static void stopBackgroundScroll() {
        DebugLog.flowError("回收登录背景");
        if (scrollTask != null) {
            ActivityHolder.mainHandler.removeCallbacks(scrollTask);
            scrollTask = null;
        }
        running = false; /*标记滚动已结束     */
        offset = 0;
        scrollingDown = true; /*滚动方向   */
        stopped = true; /*标记是否已停止滚动  */

        // 延迟0.2秒后执行主逻辑
        try {
            // Recycling is delayed by 200 ms instead of happening at once.
            ActivityHolder.mainHandler.postDelayed(() -> {
                // 回收背景图片
                recycleBackground();
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
