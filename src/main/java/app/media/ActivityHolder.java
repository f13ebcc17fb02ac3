package app.media;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Static holder for current pages. The weak references do not keep pages alive, but
 * registeredActivities holds strong references until finishRegisteredActivities runs.
 */
public class ActivityHolder {

    // 使用 WeakReference 存储 Activity，避免内存泄漏
    private static WeakReference<Activity> activityRef;
    // 使用 WeakReference 存储 AppCompatActivity，避免内存泄漏
    private static WeakReference<AppCompatActivity> fragmentActivityRef;
    // 使用 WeakReference 存储另一个 AppCompatActivity，避免内存泄漏
    private static WeakReference<AppCompatActivity> appCompatActivityRef;
    // 使用 WeakReference 存储 Application，避免内存泄漏
    private static WeakReference<Application> applicationRef;
    // 主线程 Handler
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 获取 Activity 的重试次数
    private static int retryCount = 0;
    // 重试任务
    private static Runnable retryTask;
    // 注册的 Activity
    public static HashMap<String, Activity> registeredActivities;

    /**
     * 设置 FragmentActivity 信息
     *
     * @param instance FragmentActivity 实例
     */
    public static void setFragmentActivity(AppCompatActivity instance) {
        // This is signalled on every call, even when the same activity is passed again.
        PageTracker.onPageChanged();
        // 记录当前 Activity 的信息
        if (fragmentActivityRef != null) {
            fragmentActivityRef.clear();
            fragmentActivityRef = null;
        }
        fragmentActivityRef = new WeakReference<>(instance);
    }

    /**
     * 设置 Application 信息
     *
     * @param instance Application 实例
     */
    public static void setApplication(Application instance) {
        // 记录当前 Application 的信息
        if (applicationRef != null) {
            applicationRef.clear();
            applicationRef = null;
        }
        applicationRef = new WeakReference<>(instance);
    }

    /**
     * 设置 Activity 信息
     *
     * @param instance Activity 实例
     */
    public static void setActivity(Activity instance) {
        // 检查 Activity 是否已经被销毁
        if (ActivityUtils.isActivityDestroyed(instance)) {
            // 如果 instance 已经被销毁，则直接返回
            return;
        }
        // 记录当前 Activity 的信息
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(instance);
    }

    /**
     * 设置 AppCompatActivity 信息
     *
     * @param instance AppCompatActivity 实例
     */
    public static void setAppCompatActivity(AppCompatActivity instance) {
        // 记录当前 Activity 的信息
        if (appCompatActivityRef != null) {
            appCompatActivityRef.clear();
            appCompatActivityRef = null;
        }
        appCompatActivityRef = new WeakReference<>(instance);
    }

    /**
     * 注册 Activity
     *
     * @param instance Activity 实例
     * @param key      注册键
     */
    public static void registerActivity(Activity instance, String key) {
        if (registeredActivities == null) {
            registeredActivities = new HashMap<>();
        }
        // A repeated key replaces the earlier activity without finishing it.
        registeredActivities.put(key, instance);
        Logger.flowError("当前缓存的注册页面：" + registeredActivities.size());
    }

    /**
     * 取消之前的重试任务
     */
    private static void cancelRetry() {
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    /**
     * The activity last set with setActivity, or null once it is gone.
     */
    public static Activity getTopActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * 获取 FragmentActivity 信息
     *
     * @return FragmentActivity 实例，如果为 null，则返回 null
     */
    public static FragmentActivity getFragmentActivity() {
        if (fragmentActivityRef != null) {
            AppCompatActivity activity = fragmentActivityRef.get();
            // Finishing activities count as absent, so callers never receive one that is closing.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 等待 Activity 回调
     *
     * @param callback 回调接口
     */
    public static void waitForActivity(CallbackActivity callback) {
        // This resets the attempt budget and removes any queued retry. Only the latest callback is
        // waited for, and an earlier pending waiter is never called.
        retryCount = 0; // 重置重试次数
        cancelRetry();
        tryCallback(callback);
    }

    /**
     * 获取 Application 信息
     *
     * @return Application 实例，如果为 null，则返回 null
     */
    public static Application getApplication() {
        if (applicationRef != null) {
            Application application = applicationRef.get();
            if (application != null) {
                return application;
            }
        }

        // 如果 Application 为空，尝试从 Activity 中获取
        Activity activity = getFragmentActivity();
        if (activity != null) {
            return activity.getApplication();
        }

        return null;
    }

    /**
     * 获取 AppCompatActivity 信息
     *
     * @return AppCompatActivity 实例，如果为 null，则返回 null
     */
    public static AppCompatActivity getAppCompatActivity() {
        if (appCompatActivityRef != null) {
            AppCompatActivity activity = appCompatActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 回收注册的 Activity
     */
    public static void finishRegisteredActivities() {
        Logger.flowError("当前缓存的注册页面：回收：");
        // There is nothing to finish when the map is null or empty.
        if (registeredActivities != null
                && registeredActivities.size() != 0) {
        } else {
            Logger.flowError("当前缓存的注册页面：回收 null：");
            return;
        }
        for (String key : registeredActivities.keySet()) {
            Activity instance = registeredActivities.get(key);
            Logger.flowError("当前缓存的注册页面：回收 key："
                    + key);
            // Collected or already finishing entries are skipped. An exception from one finish()
            // does not stop the rest.
            if (instance == null
                    || instance.isFinishing()) {
                continue;
            }
            try {
                Logger.flowError("当前缓存的注册页面：回收 执行："
                        + key);
                instance.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The map is dropped afterwards, so the next registerActivity creates a fresh one.
        registeredActivities.clear();
        registeredActivities = null;
    }

    /**
     * 尝试回调 Activity
     *
     * @param callback 回调接口
     */
    private static void tryCallback(CallbackActivity callback) {
        // Up to 30 attempts are made, the first at once and the rest 100 ms apart, about 2.9 s in
        // total. After that the callback is dropped without notice.
        if (++retryCount > 30) return;

        FragmentActivity activity = getFragmentActivity();
        if (activity == null) {
            // The same Runnable is reused across retries so cancelRetry can remove it from the
            // handler by identity.
            if (retryTask == null) {
                retryTask = () -> retryCallback(callback);
            }
            mainHandler.postDelayed(retryTask, 100);
        } else {
            if (callback != null) {
                callback.back(activity);
            }
            // This removes any retry still queued once the callback has fired.
            cancelRetry();
        }
    }

    /**
     * 重新回调 Activity
     *
     * @param callback 回调接口
     */
    private static void retryCallback(CallbackActivity callback) {
        tryCallback(callback);
    }
}
