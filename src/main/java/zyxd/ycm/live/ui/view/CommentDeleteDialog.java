/*
 * Asks the user to confirm deleting one comment of a dynamic, then sends the delete request. On
 * success the dialog closes, a success toast is shown, the dynamic's page data is reloaded through
 * DynamicDetailPageData, and the caller's callback gets 1. On failure the server message is shown,
 * the page data is reloaded and the dialog stays open.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCCommentDeleteReq;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.ActivityUtils;
import app.media.Logger;
import app.media.ToastUtil;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import ui.dialog.CommonDialog;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

public class CommentDeleteDialog {

    /**
     * Any exception from dismiss is printed and swallowed, so the cancel button cannot crash the
     * screen.
     */
    private static void dismissDialog(CommonDialog dialog, View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDeleteDialog(Activity activity, String dynamicId, String commentId, CallbackInt callbackInt) {

        // No dialog is shown when either id is missing.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(commentId)) {
            return;
        }

        CommonDialog commonDialog = new CommonDialog.CommonDialogBuilder(activity)
                .layout(R.layout.laiyuecom_comment_delete_dialog_view)
                .cancelable(false)
                .fullWidth()
                .canceledOnTouchOutside(true)
                .centered()
                .build();


        commonDialog.findViewById(R.id.dialogCancel).setOnClickListener(view -> {
            dismissDialog(commonDialog, view);
        });

        TextView tvDelete = commonDialog.findViewById(R.id.dialogDelete);
        tvDelete.setText("确认删除");
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This id only gates the request and the reload. The request itself carries the
                // cached id from ActivityUtils.
                long userId = DynamicDetailPageData.getInstance().getUserId();

                // A zero id ends the click without a request, and the dialog stays open.
                if (userId == 0) {
                    Logger.flowError("删除评论：userId=0");
                    return;
                }

                TLDCCommentDeleteReq commentDeleteReq = new TLDCCommentDeleteReq(
                        ActivityUtils.getUserIdCached(),
                        commentId
                );

                // Both branches reload the dynamic, so the page reflects the server state whether
                // or not the delete went through.
                ApiRequests.deleteComment2(commentDeleteReq, new CallbackAdapter() {
                    @Override
                    public void onFail(String msg, int requestCode, int errorCode) {
                        super.onFail(msg, requestCode, errorCode);
                        ToastUtil.showMessage(msg);
                        Logger.flowError("删除评论：" + msg);
                        DynamicDetailPageData.getInstance().load(userId, dynamicId);
                    }

                    @Override
                    public void onSuccess(Object successData, String msg, int requestCode, int errorCode) {
                        super.onSuccess(successData, msg, requestCode, errorCode);
                        Logger.flowError("删除评论：成功" + msg);
                        ToastUtil.showMessage("删除成功");
                        // Only success closes the dialog, which lets the user retry after a
                        // failure.
                        commonDialog.dismiss();

                        DynamicDetailPageData.getInstance().load(userId, dynamicId);
                        if (callbackInt != null) {
                            // 1 is the only value this dialog passes back. Callers hear nothing on
                            // failure or cancel.
                            callbackInt.onBack(1);
                        }

                    }
                });


            }
        });

        commonDialog.show();
    }
}
