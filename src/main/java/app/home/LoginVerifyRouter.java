/*
 * Maps a numeric login or verification state to the screen that handles it. Each public check
 * method routes at once when given a live activity; otherwise it registers with
 * ActivityHolder.waitForActivity and runs the same routing once an activity arrives.
 * startVerifyPage and startVerifyPageWithExtras share one state table. They differ only in the int
 * passed to the AppUtil starters and in the showSkip and fromActivity extras. When flag is true,
 * the calling activity is finished after the start, with two exceptions: the caller is the page
 * just started, or state 6 finds MainActivity on top.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.callback.ScrollCallback;
import app.helper.ActivityTracker;
import app.media.ActivityHolder;
import app.media.DebugLog;

import zyxd.ycm.live.ui.activity.ActivityPhoneVerify;
import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.activity.RealNameVerifyActivity;
import zyxd.ycm.live.ui.activity.RealPersonVerifyActivity;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.ui.activity.VideoSureActivity;
import zyxd.ycm.live.utils.AppUtil;

public class LoginVerifyRouter {

    private static ScrollCallback listener;

    // for state 6, true when the current page name contains MainActivity
    private static boolean isMainActivityTop(Activity activity, int state) {
        if (state == 6) {
            String packageName = ActivityTracker.getPageName(activity);
            // A null or empty page name counts as not MainActivity.
            if (!TextUtils.isEmpty(packageName) && packageName.contains("MainActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or finishing activity defers routing: the lambda captures state and flag and applies
     * them to whichever activity ActivityHolder later supplies.
     */
    public static void checkLoginVerifyState(Activity activity, int state, boolean flag) {
        if (activity != null && !activity.isFinishing()) {
            startVerifyPage(activity, state, flag);
        } else {
            DebugLog.flowError("ZyDomestic_登录认证状态：activity null");
            ActivityHolder.waitForActivity(act ->
                    startVerifyPageDeferred(state, flag, act));
        }
    }

    /**
     * Both the immediate and the deferred paths carry showSkip and fromActivity into the started
     * page's intent.
     */
    public static void checkLoginVerifyStateWithExtras(Activity activity, int state, boolean flag,
                                                       boolean showSkip, String fromActivity) {
        if (activity != null && !activity.isFinishing()) {
            startVerifyPageWithExtras(activity, state, flag, showSkip, fromActivity);
        } else {
            ActivityHolder.waitForActivity(act ->
                    startVerifyPageWithExtrasDeferred(state, flag, showSkip, fromActivity,
                            act));
        }
    }

    /**
     * code is only logged; routing is the same as in checkLoginVerifyState.
     */
    public static void checkLoginVerifyStateWithFlag(Activity activity, int state, boolean flag, int code) {
        DebugLog.flowError("ZyDomestic_登录认证状态：activity flag:" + code);
        if (activity != null && !activity.isFinishing()) {
            startVerifyPage(activity, state, flag);
        } else {
            DebugLog.flowError("ZyDomestic_登录认证状态：activity null");
            ActivityHolder.waitForActivity(act ->
                    startVerifyPageDeferredFlag(state, flag, act));
        }
    }

    /**
     * States 0 and 13 start registration with 1 and 2, state 6 goes home and state 9 goes to
     * login; all four return before any finishing. States 4 and 12 keep the VerifyCentreActivity
     * default, and 1, 2, 3, 7, 11 and 15 pick their own page. Any other state, for example 5, sets
     * target to null, so nothing starts.
     */
    private static void startVerifyPage(Activity activity, int state, boolean flag) {
        Class target = VerifyCentreActivity.class;
        switch (state) {
            case 0:
                AppUtil.startRegisterActivity(activity, flag, 1);
                return;
            case 1:
                target = ActivityPhoneVerify.class;
                break;
            case 2:
                target = RealNameVerifyActivity.class;
                break;
            case 3:
                target = VideoSureActivity.class;
                break;
            case 4:
            case 12:
                break;
            case 6:
                AppUtil.startHomeActivity(activity, null, flag, 0);
                return;
            case 7:
                target = LoginByPhoneActivity.class;
                break;
            case 9:
                AppUtil.startLoginActivity(activity, null, flag, 1);
                return;
            case 11:
                target = EditMyInfoActivity.class;
                break;
            case 13:
                AppUtil.startRegisterActivity(activity, flag, 2);
                return;
            case 15:
                target = RealPersonVerifyActivity.class;
                break;
            default:
                target = null;
                break;
        }

        // Exceptions from starting or finishing are caught and printed, so callers never see them
        // and the remaining steps are skipped.
        try {
            DebugLog.flowError("ZyDomestic_登录认证状态：startActivity");
            if (target != null) activity.startActivity(new Intent(activity, target));
            if (isMainActivityTop(activity, state)) return;
            if (flag) {
                if (target != null) {
                    String shouldFinishName = target.getSimpleName();
                    String currentName = activity.getClass().getSimpleName();
                    DebugLog.flowError("ZyDomestic_登录认证状态：startActivity finishPage:"
                            + currentName + "_startPage:" + shouldFinishName);
                    // Compares simple class names, so VerifyCentreActivity routing state 4 to
                    // VerifyCentreActivity keeps itself alive instead of finishing.
                    if (shouldFinishName.equals(currentName)) return;
                }
                // Also reached when target is null: state 5 with flag true starts nothing and
                // still finishes the caller.
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same table as startVerifyPage, but states 0, 13, 6 and 9 pass 3, 4, 2 and 5 to the
     * AppUtil starters, and the started intent carries the two extras.
     */
    private static void startVerifyPageWithExtras(Activity activity, int state, boolean flag,
                                                  boolean showSkip, String fromActivity) {
        Class target = VerifyCentreActivity.class;
        switch (state) {
            case 0:
                AppUtil.startRegisterActivity(activity, flag, 3);
                return;
            case 1:
                target = ActivityPhoneVerify.class;
                break;
            case 2:
                target = RealNameVerifyActivity.class;
                break;
            case 3:
                target = VideoSureActivity.class;
                break;
            case 4:
            case 12:
                break;
            case 6:
                AppUtil.startHomeActivity(activity, null, flag, 2);
                return;
            case 7:
                target = LoginByPhoneActivity.class;
                break;
            case 9:
                AppUtil.startLoginActivity(activity, null, flag, 5);
                return;
            case 11:
                target = EditMyInfoActivity.class;
                break;
            case 13:
                AppUtil.startRegisterActivity(activity, flag, 4);
                return;
            case 15:
                target = RealPersonVerifyActivity.class;
                break;
            default:
                target = null;
                break;
        }

        try {
            if (target != null) {
                Intent intent = new Intent(activity, target);
                intent.putExtra("showSkip", showSkip);
                intent.putExtra("fromActivity", fromActivity);
                activity.startActivity(intent);
            }
            if (isMainActivityTop(activity, state)) return;
            if (flag) {
                if (target != null) {
                    String shouldFinishName = target.getSimpleName();
                    String currentName = activity.getClass().getSimpleName();
                    DebugLog.flowError("ZyDomestic_登录认证状态：startActivity finishPage:"
                            + currentName + "_startPage:" + shouldFinishName);
                    if (shouldFinishName.equals(currentName)) return;
                }
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The deferred helpers only reorder arguments to fit the waitForActivity lambdas and add no
     * logic.
     */
    private static void startVerifyPageDeferred(int state, boolean flag, Activity activity) {
        startVerifyPage(activity, state, flag);
    }

    private static void startVerifyPageWithExtrasDeferred(int state, boolean flag,
                                                          boolean showSkip, String fromActivity, Activity act) {
        startVerifyPageWithExtras(act, state, flag, showSkip, fromActivity);
    }

    private static void startVerifyPageDeferredFlag(int state, boolean flag, Activity act) {
        startVerifyPage(act, state, flag);
    }

    /**
     * Overwrites the single static listener slot, so the last caller wins.
     */
    public static void setVerifyListener(ScrollCallback scrollListener) {
        listener = scrollListener;
    }
}
