/*
 * Keeps a weak reference to one dialog and closes it through DialogManager only while it is still
 * showing, then drops the reference.
 */
package app.home;

import android.app.Dialog;

import ui.dialog.BaseDialog;
import app.helper.DialogManager;

import java.lang.ref.WeakReference;

public class DialogHolder {

    private static WeakReference<BaseDialog> dialogRef;

    public static void dismissDialog() {
        if (dialogRef != null) {
            Dialog dlg = dialogRef.get();
            if (dlg != null && dlg.isShowing()) {
                DialogManager.getInstance().dismissSafely(dlg);
                dialogRef.clear();
                dialogRef = null;
            }
        }
    }

}
