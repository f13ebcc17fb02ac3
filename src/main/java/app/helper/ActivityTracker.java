/*
 * Tracks which activity is in front and which one last paused, keeping both names in static fields
 * and mirroring them into UserStore. onPagePause records the paused page and the time.
 * onPageResume compares that with the recorded current page through isInBackground, may post a
 * TLDCRestartAppEvent, then clears the paused state and notifies the back callback.
 */
package app.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCRestartAppEvent;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;

import kotlinx.coroutines.CoroutineScope;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.CoroutineUtils;
import app.media.DebugLog;
import app.media.UserStore;
import kotlin.coroutines.Continuation;
import org.greenrobot.eventbus.EventBus;

public class ActivityTracker {

    private static String currentPage;

    /**
     * Class name of the activity that last paused; reset to "" on start and resume, so it is
     * non-empty only between a pause and the next resume or when loaded from UserStore.
     */
    private static String lastPage;


    private static long pauseTime = 0;

    /**
     * Wall-clock millis of the last pause, 0 after a resume; onPageResume subtracts it to get the
     * time away.
     */
    private static long backgroundSince = 0;

    public static boolean ready;


    private static CallBackObj backCallback;

    private static CallbackInt intCallback;


    /**
     * Returns false only when the current and last page are both non-empty and equal; every other
     * case returns true. Empty fields are first filled from the UserStore copies and kept, so
     * later calls skip that lookup.
     */
    public static boolean isInBackground() {
        if (!TextUtils.isEmpty(currentPage) && !TextUtils.isEmpty(lastPage)) {
            //说明两个页面非空
            if (currentPage.equals(lastPage)) {
                DebugLog.flowError("当前应用在后台");
                return false;
            } else {
                return true;
            }
        }
        if (TextUtils.isEmpty(currentPage)) {
            // 如果当前页面信息为空那么取保存的前台页面
            currentPage = UserStore.INSTANCE.getAppOnFrontPage();
        }
        if (TextUtils.isEmpty(lastPage)) {
            // 如果上次页面信息为空那么取保存的后台页面
            lastPage = UserStore.INSTANCE.getAppOnBackGroundPage();
        }

        if (!TextUtils.isEmpty(currentPage) && !TextUtils.isEmpty(lastPage) && currentPage.equals(lastPage)) {
            DebugLog.flowError("当前应用在后台");
            return false;
        } else {
            return true;
        }
    }


    /**
     * True when the front activity's class name contains AnswerActivity or ActivityCall; with no
     * front activity the name is "" and the result is false.
     */
    public static boolean isInCall() {
        String pageTag = ActivityTracker.getPageName(ActivityHolder.getFragmentActivity());
        DebugLog.flowError("当前的页面aaa 1：" + pageTag);
        if (!TextUtils.isEmpty(pageTag) && (pageTag.contains("AnswerActivity")
                || pageTag.contains("ActivityCall"))) {
            DebugLog.flowError("正在通话中");
            return true;
        }
        return false;
    }

    /**
     * 判断是不是当前页面 标识 pageTag 是要判断的页面
     * 调用示例 ActivityTracker.isOnPage("PayActivity") ;
     */
    public static boolean isOnPage(String pageTag) {

        String currentPage = ActivityTracker.getPageName(ActivityHolder.getFragmentActivity());

        DebugLog.flowError("当前的页面aaa 1：" + currentPage);

        // Matches by substring, so a pageTag also matches any longer name that contains it.
        if (!TextUtils.isEmpty(currentPage) && (currentPage.contains(pageTag))) {
            DebugLog.flowError("正在通话中");
            return true;
        }
        return false;
    }


    /**
     * Writes both page names to UserStore; the scope and continuation parameters let it be passed
     * to CoroutineUtils.launchIo.
     */
    private static Object reportCurrentPage(CoroutineScope coroutineScope, Continuation continuation) {

        UserStore.INSTANCE.setAppOnFrontPage(currentPage);
        UserStore.INSTANCE.setAppOnBackGroundPage(lastPage);
        return null;
    }

    /**
     * Drops any int callback, forgets the last paused page and stops ringing, then records the
     * starting page and persists it through CoroutineUtils.launchIo.
     */
    public static void onAppStart(Activity activity) {
        intCallback = null;
        lastPage = "";
        PhoneRingPlayer.getInstance().clearRinging();

        currentPage = getPageName(activity);
        CoroutineUtils.launchIo(ActivityTracker::reportCurrentPage);

    }

    public static void onPageResume(Activity activity) {
        //页面回到前台
        DebugLog.flowError("当前应用在 现在加载的会话列表刷新：page onResume:" + isInBackground());
        if (!isInBackground()) {
            // Example: a pause at 1,000,000 ms and a resume at 1,700,000 ms give 700 s, which
            // reaches the 600 s limit and posts the restart event; integer division turns 599.9 s
            // into 599.
            long backDuration = (System.currentTimeMillis() - backgroundSince) / 1000;
            DebugLog.flowError("当前应用在 后台时长时长:" + backDuration);
            if (backDuration >= 10 * 60) {
                //在后台超过10分钟则发送重启应用事件
                EventBus.getDefault().post(new TLDCRestartAppEvent());
            }
        }
        // Cleared after the check so isInBackground sees no paused page until the next pause.
        backgroundSince = 0;
        lastPage = "";
        intCallback = null;
        currentPage = getPageName(activity);

        if (currentPage.contains("ChatActivity")) {
            AppConstants.isChatPage = true;
        } else {
            AppConstants.isChatPage = false;
        }
        //设置当前的页面以及之前的页面，以便后续生命周期监控
        pauseTime = 0;

        // Persisted directly here, unlike onAppStart; lastPage is stored as "".
        UserStore.INSTANCE.setAppOnFrontPage(currentPage);
        UserStore.INSTANCE.setAppOnBackGroundPage(lastPage);
        if (ActivityTracker.backCallback != null) {
            //通知页面回到前台
            ActivityTracker.backCallback.onBack("onResume");
        }
    }

    public static void onPagePause(Activity activity) {
        // Only lastPage is persisted here; the stored current page keeps its value.
        backgroundSince = System.currentTimeMillis();
        lastPage = getPageName(activity);
        pauseTime = System.currentTimeMillis();

        UserStore.INSTANCE.setAppOnBackGroundPage(lastPage);
    }

    /**
     * 当前的页面
     */
    public static String getPageName(Activity activity) {
        return activity != null ? activity.getLocalClassName() : "";
    }

    public static void setBackCallback(CallBackObj backCallback) {
        ActivityTracker.backCallback = backCallback;
    }

    public static void setIntCallback(CallbackInt intCallback) {
        ActivityTracker.intCallback = intCallback;
    }
}
