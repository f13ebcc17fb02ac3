package app.home;

import android.app.Activity;

import dialog.DialogHelper3;

/**
 * Tells the user that this step is locked until a gift is sent; "去送礼" runs onSendGift, and the
 * chat page then opens its gift panel.
 */
public class ForbidGiftDialogHelper {

    public static void showForbidGiftDialog(Runnable onSendGift) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        DialogHelper3.getInstance().showConfirmDialog(activity, "送份礼物后才能继续哦", "取消", "去送礼", i -> {
            if (i == 1) onSendGift.run();
        });
    }
}
