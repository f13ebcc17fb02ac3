package app.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ui.dialog.SvgaLoadingDialog;

/**
 * The loading dialog shown over an activity while a request or a batch of work runs: show() before
 * it starts, dismiss() when the answer arrives. One dialog at a time, built and closed on the main thread.
 */
public class ConversationSyncManager {

    private static final ConversationSyncManager INSTANCE = new ConversationSyncManager();

    private SvgaLoadingDialog dialog;
    private Activity owner;

    public static ConversationSyncManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(activity));
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && owner == activity && dialog.isShowing()) {
            return;
        }
        dismiss();
        owner = activity;
        dialog = new SvgaLoadingDialog(activity);
        dialog.show();
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
            return;
        }
        if (dialog != null && dialog.isShowing() && !owner.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
        owner = null;
    }
}
