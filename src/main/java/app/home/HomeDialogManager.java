/*
 * Runs the popups shown on the home and my-tab screens: comeback gift, avatar hint, new-user chat,
 * daily sign-in, activity banner, overlay permission, version update and youth mode. Each public
 * step takes a CallbackInt and calls onBack(0) when it is skipped, fails to show, or its dialog
 * closes, which lets the caller run the steps as a chain. AppConfig2 flags mark one-time popups as
 * shown. Where data has to be fetched first, the result is posted to the main handler before any
 * dialog is built.
 */
package app.home;

import app.request.TopicSquareRequest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCBannerBean;
import com.jaltavel.baselibrary.bean.TLDCMyTabRes;
import com.jaltavel.baselibrary.bean.TLDCReComebackInfo;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.chat3.YoungModelDialog;
import app.helper.DialogManager;
import kotlin.Unit;
import app.media.ActivityHolder;
import app.media.AnalyticsHelper;
import app.media.AppConfig2;
import app.media.BorderPosition;
import app.media.DebugLog;
import app.media.ImageLoader;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.support.AvatarUploader;
import mf.VersionUpdater;
import app.util.RxScheduler;

import ui.dialog.CommonDialog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUpdateInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.TaskInit;

public class HomeDialogManager {
    private final String TAG = "HomeDialogManager_";

    public HomeDialogManager() {
    }

    // 首页弹窗：回归礼物
    public void showHomeDialogs(Activity activity, CallbackInt callback) {
        // The flag is set only after the gift dialog shows, so once shown the step is always
        // skipped.
        boolean showReComebackGift = AppConfig2.INSTANCE.isShowReComebackGift();
        if (showReComebackGift) {
            callback(callback);
            return;
        }
        TaskInit TaskInit = new TaskInit();
        // Uses the cached gift info when present; otherwise TaskInit.init fetches it and
        // postReComeback continues on the main thread with the returned status.
        TLDCReComebackInfo reComebackInfo = TaskInit.getReComebackGiftInfo();
        // 显示老用户回归礼物
        if (reComebackInfo != null) {
            if (reComebackInfo.getC()) {
                showReComebackDialog(activity, reComebackInfo, callback);
            } else {
                callback(callback);
            }
        } else {
            TaskInit.init(code -> {
                this.postReComeback(TaskInit, callback, activity, code);
            });
        }
    }

    // 更新头像
    public void showAvatarUploadHint(Activity activity, String tip, CallbackInt callback) {
        //埋点：进入头像弹窗
        AnalyticsHelper.trackEvent("load_Avatar_DialogBox");
        // The chain continues only from the dismiss listener, which fires after the close button
        // or after the upload path dismisses the dialog.
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .setLayoutRes(R.layout.laiyuecom_dialog_boy_avatar_upload_hint)
                .build();
        TextView dialogTv = dialog.findViewById(R.id.vipDayTv);
        ImageView avatarIv = dialog.findViewById(R.id.avatarIv);
        dialogTv.setText(tip);

        dialog.setOnDismissListener(dialogInterface -> this.onAvatarDismiss(callback, dialogInterface));

        dialog.bindClick(R.id.closeDialogIv, views -> dismissDialog(dialog, views));
        dialog.bindClick(R.id.editInfoTv, views -> onEditAvatarClick(avatarIv, dialog, views));

        // If show throws, no dismiss event will follow, so the chain continues here instead.
        try {
            dialog.show();
        } catch (Exception e) {
            callback(callback);
            e.printStackTrace();
        }
    }

    public void showNewUserTask(Activity activity, CallbackInt callback) {
        boolean showNewUserTask = AppConfig2.INSTANCE.isShowDailyHello();
        // The flag is set before the dialog opens, so this step runs once. The previous
        // ChatUpController session is released before the new manager becomes current, and the
        // callback is handed on to the manager.
        if (showNewUserTask) {
            callback(callback);
        } else {
            AppConfig2.INSTANCE.setShowDailyHello(true);
            ChatUpController.getInstance().release();
            ChatUpManager chatUp = new ChatUpManager();
            ChatUpController.getInstance().setCurrent(chatUp);
            chatUp.open(activity, 2, callback);
        }
    }

    public void showDailySignDialog(Activity activity, CallbackInt callback) {
        // 签到
        boolean isShowDailySign = AppConfig2.INSTANCE.isShowDailySign();
        if (isShowDailySign) {
            if (callback != null) {
                DebugLog.flowError(TAG + "showDailySign callback 1");
                callback.onBack(0);
            }
            return;
        }
        TaskInit TaskInit = new TaskInit();
        // Missing init info triggers a fetch; onInitForDailySign then runs the same check on the
        // main thread.
        if (TaskInit.getInitInfo() == null) {
            TaskInit.init(code -> {
                this.onInitForDailySign(TaskInit, callback, activity, code);
            });
            return;
        }
        boolean isShow = TaskInit.isShowDailySign();
        if (!isShow) {
            if (callback != null) {
                DebugLog.flowError(TAG + "showDailySign callback 3");
                callback.onBack(0);
            }
            return;
        }
        // The shown flag is set only when the dialog is actually opened, so a day where
        // isShowDailySign is false can still show it later.
        AppConfig2.INSTANCE.setShowDailySign(true);
        TaskSignHelper.showTaskDialog(activity, callback);
    }

    public void showActivityBanner(Activity activity, CallbackInt callback) {
        // 活动
        TLDCBannerBean advertisement = HomeInit.getInstance().getAdvertisement();
        if (advertisement == null) {
            callback(callback);
            return;
        }
        // A banner with no image is skipped, because the dialog reads its picture from that URL.
        if (TextUtils.isEmpty(advertisement.getImg())) {
            callback(callback);
            return;
        }
        long activityQiXiValue = CacheData.INSTANCE.getActivityQiXiValue();
        String currDate = String.valueOf(System.currentTimeMillis());
        // A positive stored value is compared with the current time; when isSameData reports a
        // match, the banner is skipped for today.
        if (activityQiXiValue > 0) {
            boolean sameData = AppUtil.isSameData(currDate, String.valueOf(activityQiXiValue));
            if (sameData) {
                DebugLog.flowError(TAG + "advertisement 今日不再弹出活动弹框");
                callback(callback);
                return;
            }
        }
        // The image, jump URL and show flag are cached in CacheData before ActivityBannerManager
        // shows the dialog.
        CacheData.INSTANCE.setActDialogPicUrl(advertisement.getImg());
        CacheData.INSTANCE.setActivityQiXiShow(true);
        CacheData.INSTANCE.setActDialogPicJumpUrl(advertisement.getUrl());

        ActivityBannerManager.getInstance().show(activity, callback);
    }

    // 显示悬浮窗权限信息
    public void showFloatPermission(Activity activity, CallbackInt callback) {
        boolean isShowWindow = HomeInit.getInstance().isShowWindowFloat();
        if (!isShowWindow) {
            DebugLog.flowError("HomeDialogGirl_1");
            callback(callback);
            return;
        }
        // Sex value 1 skips the step, like a disabled config.
        if (CacheData.INSTANCE.getMSex() == 1) {
            DebugLog.flowError("HomeDialogGirl_3");
            callback(callback);
            return;
        }
        // Settings.canDrawOverlays needs API 23 or later. When the permission is missing, this
        // method does not call the callback; the dialog's button leads to the settings screen.
        if (Settings.canDrawOverlays(activity)) {
            DebugLog.flowError("HomeDialogGirl_4");
            // 已开启悬浮窗 回调下一步处理
            callback(callback);
        } else {
            DebugLog.flowError("HomeDialogGirl_5");
            showPermissionDialog(activity);
        }
    }

    // 检查最新版本
    public void checkVersionUpdate(Activity activity, CallbackInt callback) {
        VersionInfo checkVersion = AppUpdateInit.getInstance().getCheckVersion();
        // A cached result is used directly; otherwise the fetch result goes through onVersionCheck
        // onto the main thread.
        if (checkVersion == null) {
            AppUpdateInit.getInstance().getCheckVersion(info -> {
                this.onVersionCheck(callback, activity, info);
            });
        } else {
            showVersionUpdate(activity, checkVersion, callback);
        }
    }

    public void showPopupDialogs(Activity activity, CallbackInt callback) {
        YoungModelDialog.getInstance().show(activity, callback);
    }

    // 我的页面弹窗
    public void showMyTabDialogs(Activity activity, CallbackInt callback) {
        // The my-tab config picks at most one dialog: the video dialog when getA() is true, else
        // the avatar hint with getC() as its text when getB() is true.
        TopicSquareRequest.requestMyTabConfig(new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int requestType) {
                super.onSuccess(data, msg, code, requestType);
                // Any other data type ends the request and continues the chain.
                if (!(data instanceof TLDCMyTabRes)) {
                    callback(callback);
                    return;
                }
                TLDCMyTabRes res = (TLDCMyTabRes) data;
                if (res.getA()) {
                    showVideoDialog(activity, callback);
                } else if (res.getB()) {
                    showAvatarUploadHint(activity, res.getC(), callback);
                } else {
                    callback(callback);
                }
            }

            @Override
            public void onFail(String msg, int code, int requestType) {
                super.onFail(msg, code, requestType);
                // A failed request shows no dialog and continues the chain.
                callback(callback);
            }
        });
    }

    // =============================== 私有方法区域 ===============================
    private void showVideoDialog(Activity activity, CallbackInt callback) {
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .setLayoutRes(R.layout.laiyuecom_dialog_video_show)
                .setCancelable(true)
                .build();
        // Both buttons dismiss the dialog; the confirm button also opens the video cover page, and
        // the dismiss listener continues the chain in either case.
        dialog.bindClick(R.id.closeDialog, view -> closeVideoDialog(dialog, view));
        dialog.bindClick(R.id.sureBtn,
                view -> {
                    dialog.dismiss();
                    MFGT.INSTANCE.gotoVideoCoverAt(activity);
                });
        dialog.setOnDismissListener(dialogInterface -> this.onVideoDismiss(callback, dialogInterface));
        try {
            dialog.show();
            DebugLog.printError(TAG + "视频秀弹框显示");
        } catch (Exception e) {
            callback(callback);
        }
    }
    // 关闭视频弹框
    private static void closeVideoDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }
    // 视频弹框关闭监听
    private void onVideoDismiss(CallbackInt callback, DialogInterface dialogInterface) {
        DebugLog.info(TAG + "检测视频秀弹框关闭");
        callback(callback);
    }
    // 显示更新弹窗
    private void showVersionUpdate(Activity activity, VersionInfo versionInfo, CallbackInt callback) {
        int versionFlag = versionInfo.getA();
        String url = versionInfo.getC();
        String newVersion = versionInfo.getD();
        String versionContent = versionInfo.getB();
        // Flag 0 or an empty download URL means no update. Flag 1 is an optional update, shown
        // only once; any other value is shown every time. Example: flag 2 with a URL is shown on
        // each check.
        if (versionFlag == 0 || TextUtils.isEmpty(url)) {
            callback(callback);
            return;
        }
        if (versionFlag == 1) {
            //显示可选升级
            boolean showMarketUpdate = AppConfig2.INSTANCE.isShowUpdateApp();
            if (showMarketUpdate) {
                callback(callback);
                return;
            }
            AppConfig2.INSTANCE.setShowUpdateApp(true);
        }
        // After the update UI is shown, this method does not invoke the callback.
        VersionUpdater.show(activity, versionInfo);
    }
    // 显示回归礼物弹框
    private void showReComebackDialog(Activity activity, TLDCReComebackInfo reComebackInfo, CallbackInt callback) {
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .setLayoutRes(R.layout.laiyuecom_re_comeback_rewards_gift_view)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .build();
        View closeIcon = dialog.findViewById(R.id.home_gold_close);
        View nextIcon = dialog.findViewById(R.id.home_gold_next);
        TextView text1 = dialog.findViewById(R.id.home_gold_text1);
        TextView text2 = dialog.findViewById(R.id.home_gold_text2);

        text1.setText(reComebackInfo.getA());
        text2.setText(reComebackInfo.getB());

        // Both buttons dismiss and continue the chain. Cancelling by back or touch outside
        // continues the chain through the cancel listener.
        dialog.setOnCancelListener(dialogInterface -> callback(callback));
        nextIcon.setOnClickListener(view -> onRewardNextClick(dialog, callback, view));

        closeIcon.setOnClickListener(view -> onRewardCloseClick(dialog, callback, view));


        try {
            dialog.show();
            // The shown flag and the stored gift info are updated only after show succeeds. A
            // failed show continues the chain.
            AppConfig2.INSTANCE.setShowReComebackGift(true);
            AppConfig2.INSTANCE.setReComebackGiftInfo("");
        } catch (Exception e) {
            callback(callback);
            e.printStackTrace();
        }
    }
    // 关闭按钮
    private static void onRewardCloseClick(CommonDialog dialog, CallbackInt callback, View view1) {
        try {
            dialog.dismiss();
            if (callback != null) {
                callback.onBack(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 领取按钮
    private static void onRewardNextClick(CommonDialog dialog, CallbackInt callback, View view) {
        try {
            dialog.dismiss();
            if (callback != null) {
                callback.onBack(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 显示权限弹框
    private void showPermissionDialog(Activity activity) {
        CommonDialog permissionSetDialog = new CommonDialog.CommonDialogBuilder(activity)
                .setLayoutRes(R.layout.laiyuecom_dialog_home_quanxian)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .build();
        View sureView = permissionSetDialog.findViewById(R.id.btn_sure);
        // The dialog cannot be cancelled by the back key, only dismissed by touching outside or by
        // the button.
        sureView.setOnClickListener(v -> onPermissionClick(permissionSetDialog, activity, v));
        try {
            DebugLog.flowError("HomeDialogGirl_6");
            permissionSetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onPermissionClick(CommonDialog dialog, Activity activity, View v) {
        try {
            DebugLog.flowError("HomeDialogGirl_7");
            dialog.dismiss();
            // The home dialog flag is cleared before the settings screen opens for this package;
            // request code 122 identifies the result in the activity's onActivityResult.
            DialogFlags.homeDialogShowing = false;
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.laiyue.hu"));
            activity.startActivityForResult(intent, 122);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void onAvatarDismiss(CallbackInt callback, DialogInterface dialogInterface) {
        callback(callback);
    }
    /**
     * Dismisses the dialog through DialogManager.dismissSafely; the null return satisfies the
     * Kotlin Unit type of the lambda that calls it.
     */
    private static Unit addDialogToQueue(CommonDialog dialog) {
        DialogManager.getInstance().dismissSafely(dialog);
        return null;
    }
    /**
     * 替换头像
     */
    private static void onEditAvatarClick(ImageView imageView, CommonDialog dialog, View views) {
        AnalyticsHelper.trackEvent("click_Avatar_DialogBox_Edit");
        // Upload flow: the uploader returns an image path, uploadAvatar moves to the main thread,
        // loadAvatar shows the image, and 300 ms later the dialog is dismissed, which fires
        // onAvatarDismiss and continues the chain.
        AvatarUploader.uploadAvatar(object -> uploadAvatar(imageView, dialog, object));
    }
    private static Unit loadAvatar(String imagePath, ImageView imageIv, CommonDialog dialog) {
        // An empty path skips loading the image, but the dialog is still dismissed after the
        // delay.
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.loadRounded(imageIv, imagePath, BorderPosition.ALL, 10);
        }
        RxScheduler.INSTANCE.postDelayed(300L, () -> {
            HomeDialogManager.addDialogToQueue(dialog);
            return null;
        });

        return null;
    }

    private static void uploadAvatar(ImageView imageView, CommonDialog dialog, String object) {
        RxScheduler.INSTANCE.runOnMainThread(() -> {
            return HomeDialogManager.loadAvatar(object, imageView, dialog);
        });
    }
    private static void dismissDialog(CommonDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Shared continuation: every skip or close in this class reports 0 to the caller, and a null
     * callback is allowed.
     */
    private void callback(CallbackInt callback) {
        if (callback != null) {
            callback.onBack(0);
        }
    }
    // 版本检查结果回调，切到主线程处理
    private void onVersionCheck(CallbackInt callback, Activity activity, Object object) {
        ActivityHolder.mainHandler.post(() -> {
            this.onVersionResult(object, callback, activity);
        });
    }
    private void onVersionResult(Object object, CallbackInt callback, Activity activity) {
        // A null result means no version info, so the step is skipped; otherwise the result is
        // cast to VersionInfo.
        if (object != null) {
            VersionInfo versionInfo = (VersionInfo) object;
            this.showVersionUpdate(activity, versionInfo, callback);
        } else {
            this.callback(callback);
        }
    }
    private void showDailySign(TaskInit TaskInit, CallbackInt callback, Activity activity) {
        // Same check as the cached branch of showDailySignDialog, run after the init fetch
        // completes.
        boolean isShow = TaskInit.isShowDailySign();
        if (!isShow) {
            if (callback != null) {
                DebugLog.flowError(TAG + "showDailySign callback 2");
                callback.onBack(0);
            }
            return;
        }
        AppConfig2.INSTANCE.setShowDailySign(true);
        TaskSignHelper.showTaskDialog(activity, callback);
    }
    // 任务信息初始化完成后，切到主线程显示签到
    private void onInitForDailySign(TaskInit TaskInit, CallbackInt callback, Activity activity, int status) {
        ActivityHolder.mainHandler.post(() -> {
            this.showDailySign(TaskInit, callback, activity);
        });
    }
    private void postReComeback(TaskInit TaskInit, CallbackInt callback, Activity activity, int status) {
        ActivityHolder.mainHandler.post(() -> {
            this.handleReComeback(TaskInit, status, callback, activity);
        });
    }
    // 处理回归礼物信息
    private void handleReComeback(TaskInit TaskInit, int status, CallbackInt callback, Activity activity) {
        TLDCReComebackInfo reComebackInfo = TaskInit.getReComebackGiftInfo();
        // Status 0 from init is treated as a failed fetch and skips the gift even if info is
        // cached; otherwise the same getC() check as showHomeDialogs applies.
        if (reComebackInfo != null && status != 0) {
            if (reComebackInfo.getC()) {
                showReComebackDialog(activity, reComebackInfo, callback);
            } else if (callback != null) {
                callback.onBack(0);
            }
        } else if (callback != null) {
            callback.onBack(0);
        }
    }
}
