/*
 * Shows the "my tab" dialogs through HomeDialogManager with DialogFlags.extraDialogShowing set
 * true. onVideoDialogClosed clears the flag whatever result comes back.
 */
package app.home;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.DebugLog;

public class MineDialogGirlHelper {
    private static void onVideoDialogClosed(int result) {
        DialogFlags.extraDialogShowing = false;
        DebugLog.flowError("HomeMineDialogGirl_videoShowDialog app_back");
    }

    public static void showVideoDialog(Activity activity) {
        DialogFlags.extraDialogShowing = true;
        DebugLog.flowError("HomeMineDialogGirl_videoShowDialog");
        CallbackInt callbackInt = MineDialogGirlHelper::onVideoDialogClosed;
        HomeDialogManager manager = new HomeDialogManager();
        manager.showMyTabDialogs(activity, callbackInt);
    }
}
