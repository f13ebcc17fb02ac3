/*
 * Builds and shows a bottom sheet of actions for a long-pressed comment: cancel, reply, report and
 * delete. Reply and its divider are hidden for the user's own comment, and delete shows for own
 * comments or when the secondary panel is visible. Cancel and reply dismiss the sheet through
 * dismissSafely; reply then reports 2 to the callback after 300 ms. Report is handled by
 * ReportClickListener, and delete by DeleteClickListener, which gets the page user id read at show
 * time. The static helpers let those listener classes reach the private dismiss and report code.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import kotlin.Unit;
import app.media.DrawableHelper;
import app.media.UiHelper;
import app.util.RxScheduler;
import ui.dialog.CommonDialog;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

/**
 * 统一的评论长按弹窗逻辑
 */
public class CommentOptionsHelper {

    public void showOptions(Activity activity,
                            long targetUserId,
                            String dynamicId,
                            String commentId,
                            boolean isSelfComment,
                            boolean isSecondaryPanelVisible,
                            boolean isFromMessageDialog,
                            CallbackInt callback) {

        // An empty dynamic id or comment id means no sheet is shown and the callback never fires.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(commentId)) return;
        // Read once here, so the delete listener uses the page user id current at show time. A
        // value of 0 makes delete do nothing.
        final long detailUserId = DynamicDetailPageData.getInstance().getUserId();

        // 统一弹窗布局
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .setLayout(R.layout.laiyuecom_comment_delete_dialog_view)
                .setCancelOnTouchOutside(false).setFullWidth()
                .setCancelable(true).setFromBottom()
                .build();

        dialog.findViewById(R.id.dialogCancel)
                .setOnClickListener(v -> onCancelClick(activity, dialog, v));

        View replyView = dialog.findViewById(R.id.dialogReply);
        View replyLine = dialog.findViewById(R.id.lineView);
        View reportView = dialog.findViewById(R.id.dialogReport);
        DrawableHelper.INSTANCE.setVisible(replyView, !isSelfComment);
        DrawableHelper.INSTANCE.setVisible(replyLine, !isSelfComment);
        reportView.setOnClickListener(new ReportClickListener(this, activity, dialog, targetUserId));
        replyView.setOnClickListener(v -> onReplyClick(activity, dialog, callback, v));

        // 删除按钮
        View deleteView = dialog.findViewById(R.id.dialogDelete);
        // For example, someone else's comment with the panel hidden gets no delete button, while
        // the user's own comment always shows it.
        boolean deleteVisible = isSecondaryPanelVisible || isSelfComment;
        DrawableHelper.INSTANCE.setVisible(deleteView, deleteVisible);
        deleteView.setOnClickListener(
                new DeleteClickListener(this, detailUserId, isFromMessageDialog, activity, dialog, dynamicId, commentId, callback)
        );

        dialog.show();
    }

    public static void reportCommentStatic(CommentOptionsHelper helper,
                                           Activity activity,
                                           CommonDialog dialog,
                                           long targetUserId,
                                           View view) {
        helper.reportComment(activity, dialog, targetUserId, view);
    }

    static void dismissSafelyStatic(CommentOptionsHelper helper, Activity activity, CommonDialog dialog) {
        helper.dismissSafely(activity, dialog);
    }

    /**
     * Takes the shape of a Unit-returning function so it can serve as the lambda passed to
     * RxScheduler.postDelayed.
     */
    private static Unit notifyCallbackTwo(CallbackInt callback) {
        callback.onBack(2);
        return null;
    }
    private void reportComment(Activity activity,
                               CommonDialog dialog,
                               long targetUserId,
                               @SuppressWarnings("unused") View view) {
        // The sheet is closed before the report page opens for targetUserId.
        dismissSafely(activity, dialog);
        UiHelper.openReportPage(activity, targetUserId, 7);
    }

    private void onReplyClick(Activity activity,
                              CommonDialog dialog,
                              CallbackInt callback,
                              @SuppressWarnings("unused") View view) {
        dismissSafely(activity, dialog);
        if (callback != null) {
            // The caller's reply handling runs 300 ms after the sheet is dismissed.
            RxScheduler.INSTANCE.postDelayed(300L, () -> notifyCallbackTwo(callback));
        }
    }

    private void onCancelClick(Activity activity,
                               CommonDialog dialog,
                               @SuppressWarnings("unused") View view) {
        dismissSafely(activity, dialog);
    }

    private void dismissSafely(Activity activity, CommonDialog dialog) {
        // Dismissal is skipped when the activity is null, destroyed or finishing. Any exception
        // thrown by dismiss is printed and swallowed.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
