/*
 * Click handler for the delete button in the options sheet, holding everything the delete needs. A
 * zero userId stops it with only a log line. Otherwise useDeleteDialog either closes the sheet and
 * opens CommentDeleteDialog, or sends deleteComment2 with the cached user id and comment id and
 * lets DeleteCallback handle the result.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.View;

import com.jaltavel.baselibrary.bean.TLDCCommentDeleteReq;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.ActivityUtils;
import app.media.DebugLog;
import app.request.ApiRequests;
import ui.dialog.CommonDialog;

class DeleteClickListener implements View.OnClickListener {
    final CommentOptionsHelper helper;
    /**
     * Page user id captured by CommentOptionsHelper. It is also the reload key that DeleteCallback
     * uses.
     */
    final long userId;
    final boolean useDeleteDialog;
    final Activity activity;
    final CommonDialog dialog;
    final String dynamicId;
    final String commentId;
    final CallbackInt callback;

    DeleteClickListener(CommentOptionsHelper helper, long userId, boolean useDeleteDialog, Activity activity, CommonDialog dialog, String dynamicId, String commentId, CallbackInt callback) {
        this.helper = helper;
        this.userId = userId;
        this.useDeleteDialog = useDeleteDialog;
        this.activity = activity;
        this.dialog = dialog;
        this.dynamicId = dynamicId;
        this.commentId = commentId;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (userId == 0L) {
            DebugLog.flowError("删除评论：userId=0");
            return;
        }

        // 使用专门的删除评论弹窗
        if (useDeleteDialog) {
            // The sheet is closed before the confirmation dialog opens, and that dialog receives
            // the callback directly.
            CommentOptionsHelper.dismissSafelyStatic(helper, activity, dialog);
            new CommentDeleteDialog()
                    .showDeleteDialog(activity, dynamicId, commentId, callback);
        } else {
            // 其他情况：直接调用删除评论接口
            ApiRequests.deleteComment2(
                    new TLDCCommentDeleteReq(ActivityUtils.getUserIdCached(), commentId),
                    new DeleteCallback(this)
            );

        }
    }
}
