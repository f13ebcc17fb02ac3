/*
 * Shows a small draggable overlay for an ongoing voice or video call, kept in static fields so any
 * screen can show, update or tear it down. The show method inflates the view once and adds it to
 * the window manager of the given activity; later calls only refresh the time and make it visible
 * again. Vertical drags move the window, and a tap that was not a drag hides it and opens the call
 * page. showCallEnded marks the end, and one second later the view is removed and reset clears the
 * static fields. Views are held through weak references.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.laiyue.hu.R;

import java.lang.ref.WeakReference;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.DebugLog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 语音/视频通话悬浮窗。
 */
public class VoiceFloatWindow {

    /**
     * The y offset here adds up the drag distance, so the window keeps its dragged position until
     * reset discards the params.
     */
    private static WindowManager.LayoutParams mWmParams;
    private static WindowManager mWm;
    private static WeakReference<View> mFloatingViewRef;
    private static WeakReference<TextView> mTvTimeRef;
    private static int mTouchStartX;
    private static int mTouchStartY;
    private static int mStartY;
    private static int mStartX;
    private static View.OnTouchListener mTouch;
    /**
     * Set once a gesture moves 5 pixels from its press point. It both blocks the tap action and is
     * returned from the touch listener.
     */
    private static Boolean mMove = false;


    /**
     * 获取悬浮窗View实例。引用为弱引用，可能已被GC回收。
     */
    private static View getFloatingView() {
        if (mFloatingViewRef != null) {
            return mFloatingViewRef.get();
        }
        return null;
    }

    /**
     * 创建 LayoutParams
     */
    private static void createLayoutParams(Activity activity) {
        mWmParams = new WindowManager.LayoutParams();
        //设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 app overlays must use TYPE_APPLICATION_OVERLAY, and older versions
            // use TYPE_PHONE.
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mWmParams.flags
                = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE          //不能抢占聚焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL        //非模态的, 不阻碍后面的事件也透传
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        ;
        mWmParams.format = PixelFormat.TRANSLUCENT;//支持透明
        mWmParams.width = AppUtil.dip2px(activity, 80);
        mWmParams.height = AppUtil.dip2px(activity, 80);
        // The window is anchored to the right edge and centered vertically, so y is an offset from
        // the center and drags only change y.
        mWmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }

    /**
     * 初始化窗口的触摸移动事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void initTouchListener(View floatingView) {
        // The listener is built once and shared by every inflated view. It acts on the view it
        // receives, not on the one passed here.
        if (mTouch != null) {
            return;
        }
        mTouch = (v, event) -> {
            final int action = event.getAction();
            final int x = (int) event.getX();//距离view左边的距离
            final int y = (int) event.getY();//距离view顶部的距离

            View floatingViewLambda = v;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mMove = false;
                    mStartX = (int) event.getRawX(); //距离屏幕左边的距离
                    mStartY = (int) event.getRawY(); //距离屏幕顶部的距离
                    mTouchStartX = mStartX;
                    mTouchStartY = mStartY;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        int curY = (int) event.getRawY();
                        // For example, with a press at raw y 500 and a move to 520, y grows by 20
                        // and the window is laid out again. mStartY becomes 520, so the next move
                        // adds only the new change.
                        mWmParams.y += curY - mStartY;
                        if (mWm != null && floatingViewLambda != null) {
                            mWm.updateViewLayout(floatingViewLambda, mWmParams);
                        }
                        mStartY = curY;

                        // 相对按下位置移动达到 5 像素即视为拖动
                        float moveX = event.getRawX() - mTouchStartX;
                        float moveY = curY - mTouchStartY;
                        if (Math.abs(moveX) >= 5 || Math.abs(moveY) >= 5) {
                            mMove = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning true after a drag consumes the event, so lifting the finger does not also
            // trigger the click listener.
            return mMove;
        };
    }

    /**
     * 从窗口移除悬浮窗View并复位状态。
     */
    private static void removeFloatingView(View floatingView) {
        if (floatingView != null && mWm != null) {
            mWm.removeView(floatingView);
            // Clearing the reference before reset stops reset from removing the same view a second
            // time.
            if (getFloatingView() == floatingView) {
                mFloatingViewRef.clear();
            }
        }
        reset();
    }

    /**
     * 点击悬浮窗：未拖动时隐藏悬浮窗并打开通话页面。
     */
    private static void onFloatingViewDismiss(View floatingView, boolean isVideo, Activity activity, View viewPar) {
        if (mMove) {
            return;
        }
        // The view is only hidden, not removed, so a later show finds it through the weak
        // reference and makes it visible again.
        floatingView.setVisibility(View.GONE);

        Intent intent = new Intent();
        if (isVideo) {
            intent.setClass(activity, ActivityCall.class);
        } else {
            DebugLog.flowError("启动AnswerActivity 4");
            intent.setClass(activity, AnswerActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * Clears the window manager, params, view references and drag state. mTouch is kept, so the
     * same listener is reused for the next view.
     */
    public static void reset() {
        mTouchStartX = 0;
        mTouchStartY = 0;
        mStartY = 0;
        mStartX = 0;
        mMove = false;
        if (mWm != null) {
            View floatingView = getFloatingView();
            if (floatingView != null) {
                mWm.removeView(floatingView);
            }
            mWm = null;
        }
        if (mWmParams != null) {
            mWmParams = null;
        }

        if (mTvTimeRef != null) {
            mTvTimeRef.clear();
            mTvTimeRef = null;
        }
        if (mFloatingViewRef != null) {
            mFloatingViewRef.clear();
            mFloatingViewRef = null;
        }
    }

    /**
     * 通话结束：把悬浮窗文字改为「通话结束」，1s 后移除悬浮窗并复位。
     */
    public static void showCallEnded() {
        // Both flags are cleared at once, while the view stays on screen for the one-second
        // notice.
        AppConstants.voiceFloatActive = false;
        CacheData.INSTANCE.setIswindow(false);
        WeakReference<TextView> tvRef = mTvTimeRef;
        if (tvRef != null) {
            TextView tv = tvRef.get();
            if (tv != null) {
                tv.setText("通话结束");
                tv.setTextColor(Color.parseColor("#F81717"));
            }
        }
        WeakReference<View> floatingViewRef = mFloatingViewRef;
        if (floatingViewRef != null) {
            View floatingView = floatingViewRef.get();
            // The posted removal holds this view directly, so it still runs a second later even if
            // the weak reference has been cleared by then.
            if (floatingView != null) {
                ImageView iv = floatingView.findViewById(R.id.voiceFloatIcon);
                iv.setBackgroundResource(R.mipmap.laiyuecom_app_ic_sound_huangup_ic);
                //1s 延迟后移除悬浮窗
                ActivityHolder.mainHandler.postDelayed(() -> removeFloatingView(floatingView), 1000);
            }
        }
    }

    //显示通话悬浮窗：可上下拖动，点击打开通话页面
    public static void show(Activity activity, int second, boolean isVideo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The window manager and params come from the first activity shown with and persist until
        // reset, so later calls with other activities reuse them.
        if (mWm == null) {
            mWm = activity.getWindowManager();
        }
        if (mWmParams == null) {
            createLayoutParams(activity);
        }
        CacheData.INSTANCE.setIswindow(true);
        View floatingView = getFloatingView();
        if (floatingView != null) {
            // 已经在悬浮窗显示中，则直接更新时间即可
            updateTime(second);
            floatingView.setVisibility(View.VISIBLE);
            return;
        }

        // Inflated without a parent because it is attached straight to the window manager with
        // mWmParams.
        floatingView = activity.getLayoutInflater().inflate(R.layout.laiyuecom_voice_float_view, null);
        mFloatingViewRef = new WeakReference<>(floatingView);
        TextView tv = floatingView.findViewById(R.id.voiceFloatTime);
        if (mTvTimeRef != null) {
            mTvTimeRef.clear();
            mTvTimeRef = null;
        }
        mTvTimeRef = new WeakReference<>(tv);

        if (mWm != null) {
            mWm.addView(floatingView, mWmParams);
        }

        if (mTouch == null) {
            initTouchListener(floatingView);
        }
        floatingView.setOnTouchListener(mTouch);

        updateTime(second); //添加到窗口后，更新时间

        AppConstants.voiceFloatActive = true;
        View viewPar = floatingView;
        // The click handler holds this call's activity and isVideo, so a later show that reuses
        // the view keeps those values.
        floatingView.setOnClickListener(v -> {
            onFloatingViewDismiss(viewPar, isVideo, activity, v);
        });
    }

    //更新悬浮窗显示的通话时间
    public static void updateTime(int totalTime) {
        // Does nothing when no overlay exists or its text view has been collected. Otherwise it
        // shows AppUtil.formatTime of the given count.
        WeakReference<TextView> tvRef = mTvTimeRef;
        if (tvRef != null) {
            TextView tv = tvRef.get();
            if (tv != null) {
                tv.setText(AppUtil.formatTime(totalTime));
            }
        }
    }
}
