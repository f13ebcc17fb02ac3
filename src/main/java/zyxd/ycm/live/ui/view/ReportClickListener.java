package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.View;

import ui.dialog.CommonDialog;

/**
 * Handles report clicks in the comment options sheet: closes the sheet and opens the report page
 * for the comment's author.
 */
class ReportClickListener implements View.OnClickListener {
    final CommentOptionsHelper helper;
    final Activity activity;
    final CommonDialog dialog;
    final long targetUserId;

    ReportClickListener(CommentOptionsHelper helper, Activity activity, CommonDialog dialog, long targetUserId) {
        this.helper = helper;
        this.activity = activity;
        this.dialog = dialog;
        this.targetUserId = targetUserId;
    }

    @Override
    public void onClick(View view) {
        CommentOptionsHelper.reportCommentStatic(helper, activity, dialog, targetUserId, view);
    }
}
