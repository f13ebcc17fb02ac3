package zyxd.ycm.live.base;

import android.os.Bundle;

import ui.dialog.SvgaLoadingDialog;

/**
 * Base of the pages that name their layout in attachLayoutRes and fill it in three steps:
 * initData, initView, then start. Adds a loading dialog to what BasePage offers.
 */
public abstract class BaseActivity extends BasePage {

    private SvgaLoadingDialog loadingDialog;

    protected abstract int attachLayoutRes();

    public abstract void initData();

    public abstract void initView();

    public abstract void start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        initData();
        initView();
        start();
    }

    public void showLoadingDialog() {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new SvgaLoadingDialog(this);
            // BasePage dismisses its tracked dialogs in onDestroy.
            addDialog(loadingDialog);
        }
        loadingDialog.show();
    }

    /** A page's request is running: shows the loading dialog. */
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
