package zyxd.ycm.live.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.media.DebugLog;

/**
 * Counts the app's started activities to tell foreground from background: the app goes to the
 * background when the last one stops, and back to the foreground when one starts again.
 */
public class StatisticActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /** True while no activity of the app is started (also before the first one is). */
    public static volatile boolean inBackground = true;
    /** When the app last came to the foreground, in milliseconds. */
    public static volatile long toForegroundTime;

    private int startedCount;

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            inBackground = false;
            toForegroundTime = System.currentTimeMillis();
            DebugLog.flowError("应用切到前台：" + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            inBackground = true;
            DebugLog.flowError("应用切到后台：" + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
