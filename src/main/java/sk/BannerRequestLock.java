package sk;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * The share-channel login page while it is open: the link that opened it, and any later one
 * (onNewIntent), carries the invite code NavigationRouter keeps.
 */
public class BannerRequestLock {

    private static WeakReference<Activity> activityRef;

    public static void attach(Activity activity, Intent intent) {
        activityRef = new WeakReference<>(activity);
        NavigationRouter.handleIntent(activity, intent);
    }

    public static void updateIntent(Intent intent) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) NavigationRouter.handleIntent(activity, intent);
    }

    public static void detach() {
        activityRef = null;
    }
}
