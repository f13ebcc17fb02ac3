package confirm;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.TLCFDialogBean;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.DebugLog;

/**
 * Shows the app's confirm dialogs as a TLCFDialogBean describes them: its layout and theme, the
 * texts for the ids it names, and the callback told which key closed it (TLCFDialogBean.CONFIRM,
 * CANCEL, CLOSE, or DISMISS when it went away otherwise). The dialog is handed back through
 * bean.setDialog and returned (null when there was no activity to show it on).
 */
public class ConfirmDialogManager {

    private static final ConfirmDialogManager INSTANCE = new ConfirmDialogManager();

    public static ConfirmDialogManager getInstance() {
        return INSTANCE;
    }

    private ConfirmDialogManager() {
    }

    /** Shows the dialog with the bean's texts put into its title, content and keys. */
    public Dialog showDialog(Activity activity, TLCFDialogBean bean, CallbackInt callback) {
        return show(activity, bean, callback, true);
    }

    /** Shows the dialog with the texts its layout has. */
    public Dialog showCustomDialog(Activity activity, TLCFDialogBean bean, CallbackInt callback) {
        return show(activity, bean, callback, false);
    }

    private Dialog show(Activity activity, TLCFDialogBean bean, CallbackInt callback, boolean fillTexts) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            DebugLog.flowError("ConfirmDialogManager: no activity to show on");
            return null;
        }
        Dialog dialog = new Dialog(activity, bean.getTheme());
        dialog.setContentView(bean.getLayoutId());
        Boolean cancelable = bean.getCancelable();
        dialog.setCancelable(cancelable == null || cancelable);
        if (fillTexts) {
            setText(dialog, bean.getTitleId(), bean.getTitleDesc());
            setText(dialog, bean.getContentId(), bean.getContentDesc());
            setText(dialog, bean.getCancelId(), bean.getCancelDesc());
            setText(dialog, bean.getConfirmId(), bean.getConfirmDesc());
        }
        // Set once a key answered, so dismissing afterwards is not reported as DISMISS.
        final boolean[] answered = {false};
        onClick(dialog, bean.getConfirmId(), () -> {
            answered[0] = true;
            if (bean.isClickConfirmDismiss()) dialog.dismiss();
            if (callback != null) callback.onBack(TLCFDialogBean.CONFIRM);
        });
        onClick(dialog, bean.getCancelId(), () -> {
            answered[0] = true;
            dialog.dismiss();
            if (callback != null) callback.onBack(TLCFDialogBean.CANCEL);
        });
        onClick(dialog, bean.getCloseId(), () -> {
            answered[0] = true;
            dialog.dismiss();
            if (callback != null) callback.onBack(TLCFDialogBean.CLOSE);
        });
        dialog.setOnDismissListener(d -> {
            if (!answered[0] && callback != null) callback.onBack(TLCFDialogBean.DISMISS);
        });
        bean.setDialog(dialog);
        dialog.show();
        return dialog;
    }

    private static void setText(Dialog dialog, int id, String text) {
        if (id == 0 || TextUtils.isEmpty(text)) return;
        View view = dialog.findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    private static void onClick(Dialog dialog, int id, Runnable action) {
        if (id == 0) return;
        View view = dialog.findViewById(id);
        if (view != null) view.setOnClickListener(v -> action.run());
    }
}
