/*
 * Dismisses a dialog only if it is showing. When its context is an Activity, it also requires that
 * Activity to be neither finishing nor destroyed; any other non-null context is dismissed without
 * that check. Every step is wrapped so exceptions are printed and never reach the caller. The
 * numbered log tags, from dismiss1 to dismiss7, show how far a call got.
 */
package app.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.media.DebugLog;

public class DialogManager {
    private static DialogManager instance;
    private final String tag;

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                instance = new DialogManager();
            }
        }
        return instance;
    }

    private DialogManager() {
        tag = "DialogManger_";
    }

    public void dismissSafely(Dialog dialog) {
        try {
            DebugLog.flowError(tag + "dismiss1");
            if (dialog == null) return;
            DebugLog.flowError(tag + "dismiss2");
            if (!dialog.isShowing()) return;  // 先检查是否显示中
            DebugLog.flowError(tag + "dismiss3");
            Context context = dialog.getContext();
            DebugLog.flowError(tag + "dismiss4");
            // The instanceof test is already false for null. A null context therefore skips both
            // branches, and the dialog stays open.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                DebugLog.flowError(tag + "dismiss5");
                // 再判断 Activity 是否已销毁
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    DebugLog.flowError(tag + "dismiss6");
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        // 捕获可能的异常
                        e.printStackTrace();
                    }
                }
            } else if (context != null) {
                // 对于 Dialog 而言，可能为其他类型的 Context（例如 ApplicationContext），此处直接尝试关闭
                try {
                    DebugLog.flowError(tag + "dismiss7");
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
