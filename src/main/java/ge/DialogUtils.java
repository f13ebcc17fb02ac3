package ge;

import android.app.Activity;

import ui.dialog.SvgaLoadingDialog;

/**
 * The one loading dialog the web pages show while a page loads; a new show replaces the previous one.
 */
public class DialogUtils {

    private static DialogUtils instance;
    private SvgaLoadingDialog loadingDialog;

    public static DialogUtils getInstance() {
        if (instance == null) {
            synchronized (DialogUtils.class) {
                instance = new DialogUtils();
            }
        }
        return instance;
    }

    private DialogUtils() {
    }

    public void showLoadingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        dismissLoadingDialog();
        loadingDialog = new SvgaLoadingDialog(activity);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
