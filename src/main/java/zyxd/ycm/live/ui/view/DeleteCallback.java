/*
 * Handles the result of the direct delete-comment request. Both outcomes show a toast and reload
 * DynamicDetailPageData with the listener's user and dynamic ids. Only success also closes the
 * options sheet and reports 1 to the listener's callback.
 */
package zyxd.ycm.live.ui.view;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.DebugLog;
import app.media.ToastUtil;
import app.request.CallbackAdapter;
import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

class DeleteCallback extends CallbackAdapter {
    final DeleteClickListener listener;

    DeleteCallback(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFail(String msg, int code, int flag) {
        super.onFail(msg, code, flag);
        // On failure the options sheet stays open, and the server message is shown as given.
        ToastUtil.showMessage(msg);
        DebugLog.flowError("删除评论：" + msg);
        DynamicDetailPageData instance = DynamicDetailPageData.getInstance();
        instance.load(listener.userId, listener.dynamicId);
    }

    @Override
    public void onSuccess(Object obj, String message, int code, int flag) {
        super.onSuccess(obj, message, code, flag);
        DebugLog.flowError("删除评论：成功" + message);
        ToastUtil.showMessage("删除成功");
        CommentOptionsHelper.dismissSafelyStatic(listener.helper, listener.activity, listener.dialog);
        DynamicDetailPageData instance = DynamicDetailPageData.getInstance();
        instance.load(listener.userId, listener.dynamicId);
        CallbackInt callbackInt = listener.callback;
        // The callback is optional; a null one just skips the notification.
        if (callbackInt != null) {
            callbackInt.onBack(1);
        }
    }
}
