/*
 * Shows a draggable overlay window that plays a user's video during a call and opens a call screen
 * when tapped. All state is static: a weakly held floating view, the WindowManager, its
 * LayoutParams and one touch listener. showFloatView builds or reuses the view; hideFloatView only
 * hides it, removeFloatView detaches it, and releaseFloat clears every field so the next show
 * rebuilds from scratch. A tap goes through openAnswerPage, which locks clicks for 5 seconds until
 * ClickResetTask clears the lock. The view's tag records which call screen restoreFloatView should
 * reopen.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.laiyue.hu.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.helper.ActivityTracker;
import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.DebugLog;
import app.media.WakeLockHelper;

import java.lang.ref.WeakReference;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;

public class FloatVideoWindow {
    /**
     * Set by the touch listener once a gesture passes the drag threshold, reset on each
     * ACTION_DOWN, and read both as the listener's return value and by openAnswerPage to ignore
     * the tap that ends a drag.
     */
    private static Boolean moved = false;
    /**
     * Raw Y of the previous touch event, so each ACTION_MOVE adds only the step since the last
     * event to layoutParams.y.
     */
    private static int lastRawY;
    private static int downX;
    /**
     * Holds the raw Y at ACTION_DOWN, not the local Y, so it can be compared with the raw Y of
     * later events.
     */
    private static int downY;
    private static int downRawX;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static View.OnTouchListener touchListener;
    /**
     * Weak reference, so the static fields do not by themselves keep the inflated view alive.
     * Every reader must handle a null reference and a cleared referent.
     */
    private static WeakReference<View> floatViewRef;
    private static boolean isCallMode;
    /**
     * Starts true; checkLaunch rewrites it on every call from the current background state.
     */
    private static boolean canStart = true;
    /**
     * True for 5 seconds after a tap opens a call page; cleared by ClickResetTask or
     * hideFloatView.
     */
    private static boolean clickLocked = false;
    /**
     * Remembered across views so that a newly inflated floating view gets the remind overlay again
     * in showFloatView.
     */
    private static boolean remindVisible;

    // 根据前后台状态的变化决定是否打开通话页面
    public static void checkLaunch(Activity activity, int isCall) {
        // A page is launched only when the previous call saw the app in the foreground and this
        // call sees it in the background. Example: foreground call sets canStart false; next call
        // in background launches and sets it true; a further background call only keeps it true.
        if (!canStart && ActivityTracker.isInBackground()) {
            canStart = true;
            launchCallPage(activity, isCall);
        } else {
            canStart = ActivityTracker.isInBackground();
        }
    }

    private static View getFloatView() {
        // Returns null both before any view is shown and after the referent has been collected.
        return floatViewRef != null ? floatViewRef.get() : null;
    }

    public static void hideFloatView() {
        // Hiding also cancels a pending unlock and clears the lock at once, so the next tap after
        // showing again is not ignored.
        clickLocked = false;
        if (resetRunnable != null) {
            ActivityHolder.mainHandler.removeCallbacks(resetRunnable);
            resetRunnable = null;
        }
        if (floatViewRef == null) {
            DebugLog.flowError("添加悬浮窗2");
            return;
        }
        DebugLog.flowError("添加悬浮窗3");
        View floatView = floatViewRef.get();
        if (floatView != null) {
            // The view stays attached to the window manager and only turns GONE, so showFloatView
            // can make it visible again without re-adding it.
            floatView.setVisibility(View.GONE);
        }
    }

    private static void initLayoutParams(Activity context, final int scene) {
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 apps must use TYPE_APPLICATION_OVERLAY for overlays; older versions fall
            // back to TYPE_SYSTEM_ALERT. Both need the draw-over-apps permission.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL        // 允许在窗口外部触摸
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE                     // 不获取焦点，但仍可接收输入事件
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN                  // 使用绝对屏幕坐标系统
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR                // 布局时考虑系统装饰区域
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;              // 接收窗口外部的触摸事件

        layoutParams.format = PixelFormat.TRANSLUCENT;

        // Scenes 2 and 4 get a 100x180 dp window converted to pixels; every other scene gets a
        // fixed 240x220 pixels regardless of density. The params are built only while layoutParams
        // is null, so a later scene has no effect until releaseFloat clears them.
        if (scene == 2 || scene == 4) {
            layoutParams.width = AppUtil.dip2px(context, 100);
            layoutParams.height = AppUtil.dip2px(context, 180);
        } else {
            layoutParams.width = 240;
            layoutParams.height = 220;
        }
        // With this gravity, x and y are offsets from the right edge and the vertical centre, so y
        // starts at 0 with the window centred and dragging moves it up or down only.
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void initTouchListener(View floatViewFin) {
        // Built only once. The listener moves whichever view it is attached to, and
        // releaseFloat nulls it so the next view gets a fresh listener.
        if (touchListener != null) {
            return;
        }
        touchListener = (view, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                // Raw screen coordinates are used for both dragging and the move threshold,
                // because local coordinates shift as the window itself moves.
                case MotionEvent.ACTION_DOWN:
                    // 记录起始位置
                    moved = false;
                    downRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    downX = x;
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        int moveY = (int) event.getRawY(); // 使用 getRawY
                        // Example: down at raw Y 400, move to 403 adds 3 to y and deltaY is 3,
                        // still a tap; a move to 406 adds 3 more and deltaY is 6, so moved becomes
                        // true.
                        layoutParams.y += (moveY - lastRawY);
                        if (windowManager != null && view != null) {
                            // updateViewLayout needs the view to be attached; the check covers a
                            // released window manager, and any exception is caught so a bad event
                            // cannot crash the gesture.
                            windowManager.updateViewLayout(view, layoutParams);
                        }
                        lastRawY = moveY;

                        // 只记录移动距离，不立即处理
                        float deltaX = event.getRawX() - downRawX;
                        float deltaY = moveY - downY;
                        // Moving 5 px or more in either axis, in screen coordinates, turns the
                        // gesture into a drag.
                        if (Math.abs(deltaX) >= 5 || Math.abs(deltaY) >= 5) {
                            moved = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning true consumes the event, so once moved is set the view's own click
            // handling never sees the ACTION_UP and no click fires after a drag.
            return moved;
        };
    }

    /**
     * Created lazily and reused; hideFloatView removes it from the handler and nulls it, so the
     * next tap creates a new one.
     */
    private static Runnable resetRunnable;

    /**
     * 点击悬浮窗时打开对应的通话页面，5 秒内不重复响应
     */
    private static void openAnswerPage(boolean isCall, Activity activity, View view) {
        // Ignores the click that ends a drag, as a second guard beside the listener's return
        // value.
        if (moved) {
            return;
        }
        if (clickLocked) {
            DebugLog.flowError("启动AnswerActivity 已经点击");
            return;
        }
        if (resetRunnable == null) {
            resetRunnable = new ClickResetTask();
        }
        clickLocked = true;
        // The lock is set before the page starts, so taps during the 5000 ms delay are logged and
        // dropped.
        ActivityHolder.mainHandler.postDelayed(resetRunnable, 5000);
        FloatVideoWindow.isCallMode = isCall;
        Intent intent;
        if (isCall) {
            DebugLog.flowError("启动AnswerActivity call");
            intent = new Intent(activity, ActivityCall.class);
        } else {
            DebugLog.flowError("启动AnswerActivity answer");
            intent = new Intent(activity, AnswerActivity.class);
        }
        // Opening a call page schedules release of the wake lock taken when the window was added.
        WakeLockHelper.INSTANCE.scheduleRelease();
        activity.startActivity(intent);
    }

    // 恢复悬浮窗，打开对应页面
    public static void restoreFloatView(Context context) {
        DebugLog.flowError("添加悬浮窗1");
        // The logs trace how far the restore gets; each early return leaves the view and window
        // unchanged.
        if (floatViewRef == null) {
            DebugLog.flowError("添加悬浮窗2");
            return;
        }
        DebugLog.flowError("添加悬浮窗3");
        View floatView = floatViewRef.get();
        if (floatView == null || windowManager == null) return;
        DebugLog.flowError("添加悬浮窗");
        // Skips when either call page is already on screen, and uses ActivityTracker.ready as a
        // one-shot gate: it is set false here, so further restores stop until something sets it
        // true again.
        if (ActivityTracker.isOnPage("ActivityCall")) return;
        if (ActivityTracker.isOnPage("AnswerActivity")) return;
        if (!ActivityTracker.ready) return;
        ActivityTracker.ready = false;
        Intent intent;
        // Tag 1 is set by showFloatView when isCall is true; any other tag opens AnswerActivity.
        if ((int) floatView.getTag() == 1) {
            DebugLog.flowError("启动AnswerActivity call float");
            intent = new Intent(context, ActivityCall.class);
        } else {
            DebugLog.flowError("启动AnswerActivity answer float");
            intent = new Intent(context, AnswerActivity.class);
        }
        // The view is removed and added again through the application context's WindowManager,
        // reusing the same layoutParams so its position is kept.
        windowManager.removeView(floatView);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(floatView, layoutParams);
        context.startActivity(intent);
    }

    public static void releaseFloat() {
        // Resets every static field so the next showFloatView gets new params from its scene, a
        // new listener and a new view.
        remindVisible = false;
        downX = 0;
        downY = 0;
        lastRawY = 0;
        downRawX = 0;
        moved = false;
        // The view is removed only while a window manager is still held, which pairs with the
        // addView in showFloatView.
        if (windowManager != null) {
            View floatView = getFloatView();
            if (floatView != null) {
                windowManager.removeView(floatView);
            }
            windowManager = null;
        }
        if (layoutParams != null) {
            layoutParams = null;
        }
        if (touchListener != null) {
            touchListener = null;
        }
        if (floatViewRef != null) {
            floatViewRef.clear();
            floatViewRef = null;
        }
    }

    public static void removeFloatView() {
        // Unlike releaseFloat, this keeps windowManager, layoutParams and touchListener, so a
        // later show re-inflates the view but keeps the old size and position. It also clears the
        // showing flags and schedules the wake lock release.
        WakeLockHelper.INSTANCE.scheduleRelease();
        AppConstants.floatWindowShowing = false;
        CacheData.INSTANCE.setIswindow(false);
        if (floatViewRef != null) {
            View floatView = floatViewRef.get();
            if (floatView != null) {
                windowManager.removeView(floatView);
                floatViewRef.clear();
                floatViewRef = null;
            }
        }
    }

    /**
     * 启动通话页面
     *
     * @param activity   用于启动页面的 Activity
     * @param mIsVisitor 为 1 时打开 ActivityCall，否则打开 AnswerActivity
     */
    public static void launchCallPage(Activity activity, int mIsVisitor) {
        Intent intent;
        // Same 1 to ActivityCall, else AnswerActivity mapping as the tag used by restoreFloatView.
        if (mIsVisitor == 1) {
            DebugLog.flowError("启动AnswerActivity call float");
            intent = new Intent(activity, ActivityCall.class);
        } else {
            DebugLog.flowError("启动AnswerActivity answer float");
            intent = new Intent(activity, AnswerActivity.class);
        }
        activity.startActivity(intent);
    }


    /**
     * 视频通话悬浮窗
     *
     * @param activity 为 null 或正在结束时不显示
     * @param scene    为 2 或 4 时使用较大的窗口尺寸
     * @param userId   视频画面对应的用户 id
     */
    public static void showFloatView(final Context context, final Activity activity, final int scene, final long userId,
                                     boolean showCloseBg, boolean isCall) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The window manager always comes from the application context, so it does not depend on
        // the activity passed in.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        if (layoutParams == null) {
            initLayoutParams(activity, scene);
        }
        AppConstants.floatWindowShowing = true;
        CacheData.INSTANCE.setIswindow(true);
        View view = getFloatView();
        // An existing view is reused: only the camera-off background, the bound user and
        // visibility are refreshed, and the touch and click listeners set when it was first
        // created stay in place.
        if (view != null) {
            setCloseBgVisible(showCloseBg);
            final TXCloudVideoView videoView = view.findViewById(R.id.videoFloatVideo);
            App.Companion2.getComponent().setUserId(userId + "");
            App.Companion2.getComponent().bindVideoView(userId + "", videoView);
            view.setVisibility(View.VISIBLE);
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View floatView = inflater.inflate(R.layout.laiyuecom_video_float_view, null);
        // The tag records the call kind for restoreFloatView, which casts it back to int.
        if (isCall) {
            floatView.setTag(1);
        } else {
            floatView.setTag(2);
        }
        floatViewRef = new WeakReference<>(floatView);
        final TXCloudVideoView videoView = floatView.findViewById(R.id.videoFloatVideo);
        App.Companion2.getComponent().setUserId(userId + "");
        App.Companion2.getComponent().bindVideoView(userId + "", videoView);

        // Added before addView so a remembered remind overlay is already inside the view when it
        // appears.
        if (remindVisible) {
            setSexRemind(activity, true);
        }
        windowManager.addView(floatView, layoutParams);
        // Acquired only when a new view is added; the matching release is scheduled by
        // removeFloatView and openAnswerPage.
        WakeLockHelper.INSTANCE.acquireDefault();

        if (touchListener == null) {
            initTouchListener(floatView);
        }
        floatView.setOnTouchListener(touchListener);
        setCloseBgVisible(showCloseBg);
        AppConstants.floatWindowShowing = true;
        // The click listener captures this call's activity and isCall, so taps always reopen the
        // page kind chosen when the view was created.
        floatView.setOnClickListener(v -> {
            openAnswerPage(isCall, activity, v);
        });
    }

    /**
     * 设置悬浮窗中摄像头关闭背景的显示状态
     *
     * @param visible 是否显示
     */
    public static void setCloseBgVisible(boolean visible) {
        DebugLog.flowError("关闭摄像头状态：" + visible);
        // Does nothing when there is no view yet; showFloatView calls it again once the view
        // exists.
        View floatView = getFloatView();
        if (floatView != null) {
            LinearLayout closeBg = floatView.findViewById(R.id.videoFloatCloseBg);
            if (visible) {
                closeBg.setVisibility(View.VISIBLE);
            } else {
                closeBg.setVisibility(View.GONE);
            }
        }
    }

    public static void setSexRemind(Context context, boolean visible) {
        // The flag is stored even with no view, so showFloatView can apply it later.
        remindVisible = visible;
        View floatView = getFloatView();
        if (floatView != null) {
            DebugLog.flowError("获取设置的消息信息 接收 xx");
            FrameLayout remindView = floatView.findViewById(R.id.videoFloatParent);
            // A fresh remind layout is inflated on every call and given the id video_float_view,
            // so the lookup by that id prevents a second copy and finds the copy to remove.
            View view = LayoutInflater.from(context).inflate(R.layout.laiyuecom_sex_remind_layout, null);
            view.setId(R.id.video_float_view);
            if (remindVisible) {
                if (remindView.findViewById(R.id.video_float_view) == null) {
                    remindView.addView(view);
                }
            } else {
                View findView = remindView.findViewById(R.id.video_float_view);
                if (findView != null) {
                    remindView.removeView(findView);
                }
            }
        }
    }

    /**
     * Package-private so ClickResetTask in this package can clear the lock when its delay ends.
     */
    static void setClickLocked(boolean locked) {
        clickLocked = locked;
    }
}
