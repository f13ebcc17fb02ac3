/*
 * Shows the home popup dialogs; when their callback fires, it clears the shared dialog flag and
 * moves on to the daily sign-in step.
 */
package app.home;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.Logger;

public class TeenagerDialogLauncher {
    private static void onTeenagerDialogBack(Activity activity, int value) {
        DialogFlags.dynamicDialogShowing = false;
        Logger.flowError("HomeDynamicDialogGirl_teenagerModel app_back");
        DynamicDialogFlow.showDailySign(activity);
    }

    // 显示青少年弹窗
    public static void showTeenagerDialog(Activity activity) {
        // DialogFlags.dynamicDialogShowing stays true from here until the popups call back into
        // onTeenagerDialogBack.
        DialogFlags.dynamicDialogShowing = true;
        Logger.flowError("HomeDynamicDialogGirl_teenagerModel");
        CallbackInt callback1 = value -> onTeenagerDialogBack(activity, value);
        new HomeDialogManager().showPopupDialogs(
                activity,
                callback1);
    }
}
