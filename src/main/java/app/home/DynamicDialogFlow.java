/*
 * Chains two dialogs. showDailySign sets dynamicDialogShowing and shows the daily sign dialog
 * through a new HomeDialogManager. Its callback clears the flag and calls showTeenagerModel, which
 * sets the flag again, shows the popup dialogs and clears the flag on callback. The callback value
 * is ignored, so the second dialog follows whatever the first reports.
 */
package app.home;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.Logger;

/**
 * 动态弹窗流程：每日签到 → 青少年模式
 * 通过 DialogFlags 标记显示状态，由 HomeDialogManager 展示
 */
public class DynamicDialogFlow {

    public static void showDailySign(final Activity pActivity) {
        DialogFlags.dynamicDialogShowing = true;
        Logger.flowError("HomeDynamicDialogBoy_showDailySign");
        CallbackInt mCallBackInt = num -> {
            DialogFlags.dynamicDialogShowing = false;
            Logger.flowError("HomeDynamicDialogBoy_showDailySign app_back");
            showTeenagerModel(pActivity);
        };
        new HomeDialogManager().showDailySignDialog(pActivity, mCallBackInt);
    }

    public static void showTeenagerModel(final Activity pActivity) {
        DialogFlags.dynamicDialogShowing = true;
        Logger.flowError("HomeDynamicDialogBoy_teenagerModel");
        CallbackInt mCallBackInt = num -> {
            DialogFlags.dynamicDialogShowing = false;
            Logger.flowError("HomeDynamicDialogBoy_teenagerModel app_back");
        };
        new HomeDialogManager().showPopupDialogs(pActivity, mCallBackInt);
    }
}
