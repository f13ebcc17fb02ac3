/*
 * Chains two home-screen dialogs through HomeDialogManager. showFloatDialog shows the
 * float-permission dialog, and its callback moves on to the activity banner in showAdDialog.
 * DialogFlags.homeDialogShowing is set true before each dialog and cleared in each callback.
 */
package app.home;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.DebugLog;

import zyxd.ycm.live.utils.HomeInit;

public class HomeDialogGirlHelper {
    static void showAdDialog(Activity activity) {

        DialogFlags.homeDialogShowing = true;
        DebugLog.flowError("HomeDialogGirl_advertisement");
        CallbackInt callbackInt = result -> {
            DialogFlags.homeDialogShowing = false;
            DebugLog.flowError("HomeDialogGirl_advertisement app_back");
            // When the banner reports 1, HomeInit's show index advances and the banner is shown
            // again. The chain repeats for as long as results stay 1.
            if (result == 1) {
                HomeInit.getInstance().setShowIndex();
                showAdDialog(activity);
            }
        };
        HomeDialogManager manager = new HomeDialogManager();
        manager.showActivityBanner(activity, callbackInt);
    }

    public static void showFloatDialog(Activity activity) {
        // 悬浮弹窗
        DialogFlags.homeDialogShowing = true;
        DebugLog.flowError("HomeDialogGirl_悬浮窗");
        CallbackInt callbackInt = result -> {
            DialogFlags.homeDialogShowing = false;
            DebugLog.flowError("HomeDialogGirl_悬浮窗 app_back");
            showAdDialog(activity);
        };
        HomeDialogManager manager = new HomeDialogManager();
        manager.showFloatPermission(activity, callbackInt);
    }
}
