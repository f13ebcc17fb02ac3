/*
 * Base for an in-activity popup: the view adds itself to the host Activity's content at full size
 * with show and removes itself with dismiss. The Activity and the chosen content view are held
 * only through weak references. getActivity yields null once the Activity is gone or finishing,
 * which turns show and dismiss into no-ops. Subclasses hand their content to cacheContentView,
 * which lays it out at full size against the bottom edge and makes it swallow touches.
 */
package com.jaltavel.baselibrary.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import analytics.EventType;
import analytics.Analytics;

import app.media.ActivityUtils;

/**
 * 弹窗基类
 */
public class MyBaseDialog extends RelativeLayout {

    private WeakReference<View> containerRef;
    private WeakReference<Activity> activityRef;
    public DialogCallback callback;

    public MyBaseDialog(Activity activity) {
        super(activity);
        cacheActivity(activity);
    }

    public MyBaseDialog(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        cacheActivity(activity);
    }

    /**
     * Drops any earlier reference before wrapping the new Activity.
     */
    private void cacheActivity(Activity activity) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Empty; subclasses can override it to build their content.
     */
    public void init(Activity activity) {
    }

    // 设置宽高属性
    public void cacheContentView(View view) {
        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }
        containerRef = new WeakReference<>(view);
        // Passing false makes the content consume every touch it receives.
        setGravity(ALIGN_PARENT_BOTTOM, false);
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss() {
        if (getActivity() != null) {
            // Removal is handed to ActivityUtils.removeViewWhenReady with this view and a null
            // third argument.
            ActivityUtils.removeViewWhenReady(getActivity(), this, null);
        }
    }

    public void initClose(View view, int resId){
        // Looks up the close button inside the given view; a missing id makes findViewById return
        // null and this line throw. Each tap dismisses first, then logs the close-button click
        // event.
        view.findViewById(resId).setOnClickListener(mview -> {
            dismiss();
            Analytics.getInstance().onEvent(EventType.click_CloseBT_InChooseAgeBT.getValue());
        });
    }

    public Activity getActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 设置展示方向
     */
    // 设置展示方向
    public void setGravity(int ALIGN_PARENT, final boolean touchOutClose) {
        // Does nothing until cacheContentView has stored a view that is still reachable.
        if (containerRef != null) {
            View view = containerRef.get();
            if (view != null) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                layoutParams.addRule(ALIGN_PARENT);//将视图放到这里来
                view.setLayoutParams(layoutParams);//加载进来
                //点击阴影层弹窗不消失
                view.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false lets the touch continue to other handlers; returning
                        // true consumes it so it goes no further.
                        if (touchOutClose) {
                            return false;
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 显示弹窗
     */
    public void show() {
        if (getActivity() != null) {
            getActivity().addContentView(this, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void onResult(int result, String msg, Object object);
    }
}
