/*
 * Shows a blocking ban or warning dialog over the current screen and logs the user out once it is
 * confirmed. showAlert is the public entry: it drops empty messages and any message already on
 * screen, cancels a pending retry, and hands off to tryShow. tryShow waits for a usable Activity
 * by re-posting itself every 100 ms, then moves to the main thread. showForbidOrWarning then picks
 * the ban dialog or the warning dialog. The static currentMessage holds the text of the dialog on
 * screen and is emptied on click, dismiss or a failed show. The warning path also uses
 * lastWarningMessage so the login-timeout text is not stacked.
 */
package app.home;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.laiyue.hu.R;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AppConfig2;
import app.media.DebugLog;
import ui.dialog.CommonDialog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 封禁与警告弹窗管理
 */
public class ForbidDialogManager {
    // 属性
    private final String tagPrefix = "ForbidDialogManager_";
    /**
     * Set only for the login-timeout text in showWarningDialog, and emptied again on that dialog's
     * button, its dismissal, or a failed show. Because the manager is a singleton, it blocks a
     * second login-timeout dialog for as long as the first is up.
     */
    private String lastWarningMessage; // 记录上次显示的登录超时消息

    // 当前是否正在显示弹窗/message
    private static String currentMessage = "";
    // 单例
    private static volatile ForbidDialogManager instance;

    // 等待 Activity 可用时的重试次数与重试任务
    private static int retryCount = 0;
    /**
     * Built once per showAlert call and re-posted on each 100 ms wait, so it always carries the
     * message and code of the alert that created it; showAlert nulls it so a newer alert starts
     * its own chain.
     */
    private static Runnable retryRunnable;

    // 私有构造函数，防止外部实例化
    private ForbidDialogManager() {
    }

    /**
     * Only codes 2 and 7 wipe the cached user id and token; every other code leaves the session as
     * is. Both dialogs call this when they are built and again on their confirm button.
     */
    private void clearUserSession(int code) {
        // code 为 2 或 7 时清空用户 id 与 token
        if (code == 2 || code == 7) {
            DebugLog.info("清空用户id，去掉立即登录--code=" + code);
            CacheData.INSTANCE.setMUserId(0L);
            CacheData.INSTANCE.setMToken("");
        }
    }

    // 获取单例实例
    public static ForbidDialogManager getInstance() {
        // Double-checked locking; the volatile field keeps a half-built instance from being seen
        // by another thread.
        if (instance == null) {
            synchronized (ForbidDialogManager.class) {
                if (instance == null) {
                    instance = new ForbidDialogManager();
                }
            }
        }
        return instance;
    }


    /**
     * code == 7 显示 forbid 弹窗，否则显示警告弹窗
     */
    private synchronized void showForbidOrWarning(Activity activityContext, String message, int code) {
        // 主线程上再次检查，避免同一消息的弹窗重复显示
        if (TextUtils.equals(currentMessage, message)) {
            DebugLog.flowError(tagPrefix + "equals");
            return;
        }
        // Code 7 gets the ban dialog; every other code, including 2, goes to the warning dialog.
        if (code == 7) {
            DebugLog.flowError(tagPrefix + "forbid");
            showForbidDialog(activityContext, message, code);
        } else {
            DebugLog.flowError(tagPrefix + "warning");
            showWarningDialog(activityContext, message, code);
        }
    }


    /**
     * 显示封禁弹窗
     */
    private synchronized void showForbidDialog(Activity activityContext, String message, int code) {
        // A finishing or destroyed Activity cannot host a dialog window, so nothing is shown and
        // currentMessage stays unchanged.
        if (activityContext == null || activityContext.isFinishing() || activityContext.isDestroyed()) {
            DebugLog.flowError(tagPrefix + "forbid dialog finish");
            return;
        }
        // The IM session is ended before the dialog is built, so a ban cuts chat off even if the
        // dialog later fails to show.
        LogoutUtil.logoutIm();

        // Non-cancelable, so back or an outside touch cannot close it; the confirm button is the
        // intended way out.
        CommonDialog forbidDialog = new CommonDialog.CommonDialogBuilder(activityContext, R.style.theme_dialog)
                .setContentLayout(R.layout.laiyuecom_dialog_forbid_view_three)
                .setCancelable(false).setFullWidth().setDimEnabled(true).build();
        TextView msgText3 = forbidDialog.findViewById(R.id.forbidMsgTvThree);
        msgText3.setText(message);
        TextView customer = forbidDialog.findViewById(R.id.forbidThreeCustomer);
        TextView btn = forbidDialog.findViewById(R.id.forbidBtThree);
        // Opens the customer-service page. It does not dismiss the dialog, so the user returns to
        // it afterwards.
        customer.setOnClickListener(view -> {
            currentMessage = "";
            DebugLog.flowError(tagPrefix + "forbid dialog click confirm");
            AppUtil.startCustomerWeb(activityContext);
        });
        // For codes 2 and 7 the id and token are cleared as soon as the dialog is built, before
        // show is attempted.
        clearUserSession(code);
        // Confirm dismisses the dialog, clears the session again and runs the full
        // cleanup-and-redirect. Code 0 is passed on regardless of the original code.
        btn.setOnClickListener(v -> {
            currentMessage = "";
            try {
                forbidDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            clearUserSession(code);
            DebugLog.flowError(tagPrefix + "forbid dialog click cancel");
            LogoutUtil.logoutAndRedirect(activityContext, 0);
        });

        // Every dismissal empties currentMessage so the same ban text can be shown again later.
        forbidDialog.setOnDismissListener(dialog -> {
            currentMessage = "";
            DebugLog.flowError(tagPrefix + "forbid dialog dismiss");
        });

        // currentMessage is recorded only after show returns. If show throws, it is reset so the
        // next showAlert with this text is not rejected as a duplicate.
        try {
            forbidDialog.show();
            currentMessage = message;
            DebugLog.flowError(tagPrefix + "forbid dialog showing");
        } catch (Exception e) {
            e.printStackTrace();
            currentMessage = "";
            DebugLog.flowError(tagPrefix + "forbid dialog" + " Exception");
        }

    }


    /**
     * Resets the attempt counter for each new alert. The check in tryShow stops once the counter
     * exceeds 30, giving 31 attempts, about 3 seconds of 100 ms waits.
     */
    public synchronized void showAlert(String message, int code) {
        retryCount = 0;
        DebugLog.flowError(tagPrefix + "警告提示信息：" + code + "_" + message);
        DebugLog.flowError(tagPrefix + "code:" + code + "_" + message);
        if (TextUtils.isEmpty(message)) {
            DebugLog.flowError(tagPrefix + "isEmpty");
            return;
        }
        // 如果当前弹窗正在显示，则不重复弹出
        if (TextUtils.equals(currentMessage, message)) {
            DebugLog.flowError(tagPrefix + "equals");
            return;
        }
        // 移除之前的 retryRunnable
        if (retryRunnable != null) {
            // Drops the wait chain of an older alert so that only the newest message keeps polling
            // for an Activity.
            ActivityHolder.mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        // 需要等到Activity可用后，才能显示弹窗
        tryShow(message, code);

    }


    /**
     * 尝试在主线程中显示弹窗
     */
    private synchronized void tryShow(String message, int code) {
        // The counter counts both the first call and each retry. Example: after the 31st attempt
        // it is 31, and the next retry returns here without showing.
        if (retryCount > 30) {
            DebugLog.flowError(tagPrefix + "tryCount > 30");
            return;
        }
        retryCount++;

        // Only isFinishing is checked here; the dialog methods also reject destroyed Activities.
        Activity activityContext = ActivityHolder.getFragmentActivity();
        if (activityContext == null || activityContext.isFinishing()) {
            DebugLog.flowError(tagPrefix + "activity null");
            // The runnable is reused across retries, so it keeps the message and code from the
            // first failed attempt.
            if (retryRunnable == null) {
                retryRunnable = () -> retryShow(message, code);
            }
            // Posted on the main handler, so retries run on the main thread even when showAlert
            // was called from another thread.
            ActivityHolder.mainHandler.postDelayed(retryRunnable, 100);
            return;
        }

        // Dialogs must be created on the main thread. A call from a worker thread is re-posted,
        // with the Activity captured at this moment.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 已经在主线程，直接执行
            showOnMainThread(activityContext, message, code);
        } else {
            // 切换到主线程执行
            ActivityHolder.mainHandler.post(() -> showOnMainThread(activityContext, message, code));
        }

    }

    /**
     * 在主线程中显示弹窗
     */
    private void showOnMainThread(Activity activityContext, String message, int code) {
        // Entered on the main thread, where showForbidOrWarning checks currentMessage once more
        // before choosing a dialog.
        showForbidOrWarning(activityContext, message, code);
    }

    /**
     * 重试显示弹窗
     */
    private void retryShow(String message, int code) {
        // 重新尝试显示弹窗
        tryShow(message, code);
    }

    /**
     * 显示警告弹窗
     */
    private synchronized void showWarningDialog(Activity activityContext, String message, int code) {

        // Same guard as the ban dialog: no window can be attached to a finishing or destroyed
        // Activity.
        if (activityContext == null || activityContext.isFinishing() || activityContext.isDestroyed()) {
            DebugLog.flowError(tagPrefix + "click warning finish");
            return;
        }

        // The login-timeout text gets special handling: it is suppressed when it is not needed,
        // and kept from appearing twice.
        if (TextUtils.equals(message, "登录超时，请重新登录")) {
            // With code 2, a login timeout is ignored unless AppConfig2 reports the user on the
            // logged-in home state.
            if (code == 2 && !AppConfig2.INSTANCE.isLogonHome()) {
                DebugLog.flowError(tagPrefix + "不是登录状态，不显示登录超时，请重新登录提示");
                return;
            }
            // 如果上一次已经显示过 "登录超时，请重新登录"，则不再显示
            if (TextUtils.equals(lastWarningMessage, message)) {
                DebugLog.flowError(tagPrefix + "登录超时，请重新登录已经显示");
                return;
            }
            // Recorded before the dialog exists; the later branches clear it again if the show
            // does not happen.
            lastWarningMessage = message; // 记录当前显示的消息
        }

        CommonDialog warningDialog = new CommonDialog.CommonDialogBuilder(activityContext, R.style.theme_dialog)
                .setContentLayout(R.layout.laiyuecom_dialog_forbid_view_two)
                .setCancelable(false).setFullWidth().setDimEnabled(true).build();
        View customer = warningDialog.findViewById(R.id.linkServiceTv);
        customer.setOnClickListener(view -> {
            AppUtil.startCustomerWeb(activityContext);
        });
        TextView msgTv = warningDialog.findViewById(R.id.forbidMsgTvTwo);
        msgTv.setText(message);
        TextView btn = warningDialog.findViewById(R.id.forbidBtTwo);
        // Same as the ban dialog: codes 2 and 7 lose the id and token as soon as the dialog is
        // built.
        clearUserSession(code);
        btn.setOnClickListener(v -> {
            // The text is read back from the view rather than from message, which gives the same
            // value because msgTv was set from message above.
            if (TextUtils.equals(ActivityUtils.getTextViewString(msgTv), "登录超时，请重新登录")) {
                lastWarningMessage = "";
            }
            try {
                warningDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.flowError(tagPrefix + "click warning dialog");
            currentMessage = "";
            clearUserSession(code);
            LogoutUtil.logoutAndRedirect(activityContext, 0);
        });

        // Every dismissal runs logoutCleanup. On the button path cleanup therefore runs twice:
        // here and inside logoutAndRedirect.
        warningDialog.setOnDismissListener(dialog -> {
            if (TextUtils.equals(ActivityUtils.getTextViewString(msgTv), "登录超时，请重新登录")) {
                lastWarningMessage = "";
            }
            currentMessage = "";
            LogoutUtil.logoutCleanup(activityContext);
            DebugLog.flowError(tagPrefix + "warning dialog dismiss");
        });

        // The Activity can start finishing between the first guard and this point. In that case no
        // dialog is shown and the timeout marker is released so it can appear later.
        try {
            if (!activityContext.isFinishing() && !activityContext.isDestroyed()) {
                warningDialog.show();
                currentMessage = message;

                DebugLog.flowError(tagPrefix + "warning dialog showing");
            } else if (TextUtils.equals(lastWarningMessage, message)) {
                lastWarningMessage = "";
            }
        } catch (Exception e) {
            // A failed show empties both markers so neither the same message nor the timeout text
            // is blocked on the next alert.
            e.printStackTrace();
            currentMessage = "";
            if (TextUtils.equals(lastWarningMessage, message)) {
                lastWarningMessage = "";
            }
            DebugLog.flowError(tagPrefix + "warning dialog" + " Exception");
        }

    }

}
