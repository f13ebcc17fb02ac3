/*
 * Reports an incoming video call and uses the server reply to drive dialogs that all share one
 * DialogBuilder. The reminder dialog's cancel leads to a hang-up confirmation, and a separate
 * warning dialog is guarded by a flag. The caller's DialogCallback receives CONFIRM from the
 * reminder or CANCEL from the hang-up dialog. Each show path resets the builder before configuring
 * it, and detachView resets it when the view goes away.
 */
package zyxd.ycm.live.manager;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.view.ImPageView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCVideoComeReportRes;

import ui.dialog.DialogAction;
import ui.dialog.DialogBuilder;
import ui.dialog.DialogCallback;

import io.reactivex.disposables.Disposable;

import zyxd.ycm.live.base.BasePresenter2;

public class AnswerPageHelper extends BasePresenter2<ImPageView> {

    private final DialogBuilder dialogBuilder = new DialogBuilder();
    /**
     * Set while a warning is up and cleared only on a CONFIRM action, so any other way of closing
     * it keeps later warnings from showing.
     */
    private boolean warningShowing = false;

    public void requestComeReport(long id, int type, DialogCallback callback) {
        // The reminder is shown only when the reply data is a TLDCVideoComeReportRes; other
        // replies and failures leave the caller's callback uncalled.
        Disposable disposable = ApiRequests.reportIncomingVideoCall(id, type, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int requestType) {
                super.onSuccess(data, msg, code, requestType);
                if (data instanceof TLDCVideoComeReportRes) {
                    showReminderDialog((TLDCVideoComeReportRes) data, callback);
                }
            }

            @Override
            public void onFail(String error, int code, int requestType) {
                super.onFail(error, code, requestType);
            }
        });

        // Kept with the presenter's other disposables.
        if (disposable != null) {
            addDisposable(disposable);
        }
    }

    public void showWarning(String msg) {
        // The builder is reset even when one of the guards below returns, so a call made while a
        // warning is up still clears the builder.
        dialogBuilder.reset();
        if (warningShowing) {
            return;
        }
        // An empty message returns before the flag is set, so it does not block later warnings.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        warningShowing = true;
        DialogCallback callback = action -> onWarningDismissed(action);
        dialogBuilder.setCallback(callback);
        dialogBuilder.show(R.layout.laiyuecom_dialog_style_10_layout, "警告", msg, "我知道了", "");
    }

    private void onWarningDismissed(DialogAction action) {
        if (action == DialogAction.CONFIRM) {
            warningShowing = false;
        }
    }

    /**
     * Only CANCEL is forwarded; any other action from the hang-up dialog ends the flow without
     * notifying the caller.
     */
    private static void notifyCancel(DialogCallback callback, DialogAction action) {
        if (action == DialogAction.CANCEL && callback != null) {
            callback.onAction(action);
        }
    }

    /**
     * For reminder actions, CANCEL opens the hang-up confirmation instead of reaching the caller
     * and CONFIRM is forwarded as is. Any other action is dropped.
     */
    private void handleDialogResult(DialogCallback callback, DialogAction action) {
        switch (action) {
            case CANCEL:
                showHangupDialog(callback);
                break;
            case CONFIRM:
                if (callback != null) {
                    callback.onAction(DialogAction.CONFIRM);
                }
                break;
        }
    }

    private void showHangupDialog(DialogCallback callback) {
        dialogBuilder.reset();
        DialogCallback wrap = action -> notifyCancel(callback, action);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.setCallback(wrap);
        dialogBuilder.show(R.layout.laiyuecom_dialog_style_9_layout, "", "缘分不易，确定要挂断吗？", "留下", "去意已决");
    }

    private void showReminderDialog(TLDCVideoComeReportRes resp, DialogCallback callback) {
        if (resp == null) {
            return;
        }
        // The reset comes before the empty-content check, so empty content clears the builder and
        // shows nothing.
        dialogBuilder.reset();
        String content = resp.getA();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DialogCallback tipCallback = action -> handleDialogResult(callback, action);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.setFullWidth(true);
        dialogBuilder.setCallback(tipCallback);
        dialogBuilder.show(R.layout.laiyuecom_dialog_style_8_layout, "温馨提示", content, "确定", "取消");
    }

    @Override
    public void detachView() {
        super.detachView();
        dialogBuilder.reset();
    }
}
