/*
 * Runs the home dialog chain: showReComebackGift, then showDailyHello, then showBoyAdvertisement.
 * Each step sets homeDialogShowing before its HomeDialogManager dialog, then clears it in the
 * callback before starting the next step. Only showBoyAdvertisement looks at the callback value: 1
 * advances HomeInit's show index and shows the banner again, so the banner repeats for as long as
 * it reports 1, and any other value ends the chain.
 */
package app.home;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.Logger;

import zyxd.ycm.live.utils.HomeInit;

/**
 * 首页弹窗流程：回归礼物 → 每日打招呼 → 广告弹窗
 * 通过 DialogFlags 标记显示状态，由 HomeDialogManager 展示
 */
public class HomeDialogFlow {

    private static void showBoyAdvertisement(final Activity pActivity) {
        DialogFlags.homeDialogShowing = true;
        Logger.flowError("HomeDialogBoy_advertisement");
        CallbackInt mCallBackInt = num -> {
            DialogFlags.homeDialogShowing = false;
            Logger.flowError("HomeDialogBoy_advertisement app_back");
            // Each re-entry uses a fresh HomeDialogManager, and the recursive call sets the flag
            // back to true before showing.
            if (num == 1) {
                // 回调为1时更新展示序号并再次展示
                HomeInit.getInstance().setShowIndex();
                showBoyAdvertisement(pActivity);
            }
        };
        new HomeDialogManager().showActivityBanner(pActivity, mCallBackInt);
    }

    public static void showDailyHello(final Activity pActivity) {
        DialogFlags.homeDialogShowing = true;
        Logger.flowError("HomeDialogBoy_showDailyHello");
        CallbackInt mCallBackInt = num -> {
            DialogFlags.homeDialogShowing = false;
            Logger.flowError("HomeDialogBoy_showDailyHello app_back");
            //显示广告弹窗
            showBoyAdvertisement(pActivity);
        };
        new HomeDialogManager().showNewUserTask(pActivity, mCallBackInt);
    }

    public static void showReComebackGift(final Activity pActivity) {
        DialogFlags.homeDialogShowing = true;
        Logger.flowError("HomeDialogBoy_showReComebackGift");
        CallbackInt mCallBackInt = num -> {
            DialogFlags.homeDialogShowing = false;
            Logger.flowError("HomeDialogBoy_showReComebackGift app_back");
            showDailyHello(pActivity);
        };
        new HomeDialogManager().showHomeDialogs(pActivity, mCallBackInt);
    }
}
