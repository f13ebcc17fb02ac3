/*
 * Decides which dialog chain to start on the home, match and mine screens. Each entry point
 * returns early when its showing flag in DialogFlags is set. showHomeDialog and showAuditDialog
 * then run HomeDialogManager.checkVersionUpdate and, in its callback, choose the next dialog by
 * the cached sex value, where 0 takes the first branch.
 */
package app.home;

import android.app.Activity;

import app.media.AppConfig2;
import app.media.DebugLog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppInit;

public class HomeDialogHelper {

    // 按性别展示首页弹窗
    private static void showSexDialog(Activity activity, int gender) {
        // Branches on the sex value in CacheData, not on the gender argument: 0 shows the ad
        // dialog, and any other value starts the come-back gift flow.
        if (CacheData.INSTANCE.getMSex() == 0)
            HomeDialogGirlHelper.showAdDialog(activity);
        else
            HomeDialogFlow.showReComebackGift(activity);
    }

    // 按性别展示缘分弹窗
    private static void showMatchDialog(Activity activity, int gender) {
        DebugLog.flowError("HomeDialog_准备展示--缘分");
        if (CacheData.INSTANCE.getMSex() == 0)
            TeenagerDialogLauncher.showTeenagerDialog(activity);
        else
            DynamicDialogFlow.showDailySign(activity);
    }

    // 首页弹窗入口
    public static void showHomeDialog(Activity activity) {
        // 弹窗正在展示或页面为空时不再展示
        if (DialogFlags.homeDialogShowing || activity == null) {
            DebugLog.flowError("HomeDialog_正在展示");
            return;
        }
        // 尚未申请推送权限时先申请
        if (AppConfig2.INSTANCE.getApplyPushPermissionState() == 0) {
            DebugLog.flowError("HomeDialog_正在申请推送权限");
            // State 0 is moved to 2 and the call ends, so the dialog chain can start only on a
            // later call, once the state is no longer 0.
            AppConfig2.INSTANCE.setApplyPushPermissionState(2);
            return;
        }
        HomeDialogManager homeDialogManager = new HomeDialogManager();
        homeDialogManager.checkVersionUpdate(activity, gender -> showSexDialog(activity, gender));
    }

    // 缘分弹窗
    public static void showAuditDialog(Activity activity) {
        // 缘分弹窗正在展示
        if (DialogFlags.dynamicDialogShowing) {
            DebugLog.flowError("HomeDialog_正在展示--缘分");
            return;
        }
        // Audit builds skip the version check and go directly to the teenager dialog.
        if (AppInit.getInstance().checkAppAudit()) {
            // 审核包
            TeenagerDialogLauncher.showTeenagerDialog(activity);
            return;
        }
        HomeDialogManager homeDialogManager = new HomeDialogManager();
        homeDialogManager.checkVersionUpdate(activity, gender -> showMatchDialog(activity, gender));
    }

    // 我的页弹窗
    public static void showMineDialog(Activity activity) {
        // 我的页弹窗正在展示
        if (DialogFlags.extraDialogShowing) {
            DebugLog.flowError("HomeDialog_正在展示--我的");
            return;
        }
        DebugLog.flowError("HomeDialog_准备展示--我的--性别= " + CacheData.INSTANCE.getMSex());
        // Unlike the other two entry points, this one runs no version check and does not branch on
        // sex.
        MineDialogGirlHelper.showVideoDialog(activity);
    }
}
