/*
 * Keeps at most one Activity in a weak reference, so holding it does not keep it alive.
 * cacheActivity stores the Activity only when it is alive, its simple class name is not one of
 * three excluded pages, and AppConstants.cacheCallPage is set. A destroyed Activity or a cleared
 * flag empties the cache instead. setCachedActivity stores any live Activity without those checks.
 */
package app.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.media.ActivityUtils;
import app.media.AppConstants;
import app.media.DebugLog;

public class CallPageManager {

    /**
     * Static and replaced as a whole each time; the old reference is cleared first.
     */
    private static WeakReference<Activity> activityRef;

    public static void cacheActivity(Activity currentActivity) {
        if (ActivityUtils.isActivityDestroyed(currentActivity)) {
            // 如果传入的 Activity 已销毁，则清空缓存
            clearCachedActivity();
            DebugLog.flowError("CallPageManager_缓存,页面已销毁");
        } else {
            // 获得当前Activity的类名
            String simpleName = currentActivity.getClass().getSimpleName();
            DebugLog.flowError("CallPageManager_缓存：" + simpleName);
            // The check compares simple class names, so renaming those classes changes what is
            // filtered. An excluded page leaves any existing cache untouched.
            if (!simpleName.equals("ActivityCall") && !simpleName.equals("AnswerActivity") && !simpleName.equals("HomePage")) {
                if (AppConstants.cacheCallPage) {
                    clearCachedActivity();
                    DebugLog.flowError("CallPageManager_缓存 页面");
                    activityRef = new WeakReference<>(currentActivity);
                } else {
                    // 如果标志位为 false，则清空已缓存的 Activity
                    clearCachedActivity();
                }
            } else {
                DebugLog.flowError("CallPageManager_缓存,页面过滤");
            }
        }
    }

    public static void setCachedActivity(Activity activity) {
        // 如果当前 Activity 已经销毁，则不进行缓存
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        // 替换旧的缓存
        clearCachedActivity();
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Clears the referent and drops the wrapper. Calling it when nothing is cached does nothing.
     */
    public static void clearCachedActivity() {
        // 清除弱引用缓存
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
