/*
 * Shows a bottom sheet with one comment and its replies, where the user can reply to the comment
 * or long-press it for options. show builds the CommonDialog, sizes it, fills the header, binds
 * the avatar, gives the reply list to CommentReplyAdapter, and wires a tap and a long press on the
 * header area. A tap, or choosing reply (type 2) in CommentOptionsHelper, leads to
 * showReplyDialog, which binds the shared CommentInputManager. A send with code 1 posts the reply,
 * reloads DynamicDetailPageData and can report 1 to the caller. countView, adapter and replyTarget
 * are overwritten by each show, read by refreshCount, and cleared by onDismiss or reset.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.adapter.CommentReplyAdapter;
import app.helper.SoftKeyboardManager;
import app.home.CommentInputManager;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ImageLoader;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import ui.dialog.CommonDialog;

import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.utils.MFGT;

/**
 * 评论详情弹窗
 */
public class CommentDetailDialog {

    /**
     * Reply-count header. It is null until show runs and after dismissal or reset, which makes
     * refreshCount skip the text update.
     */
    private TextView countView;
    private CommentReplyAdapter adapter;
    /**
     * Target id given to show. It is sent as the target of each reply request and used with the
     * cached user id to reload DynamicDetailPageData after a reply.
     */
    private String replyTarget;

    /**
     * One input manager is reused for every reply box opened from this instance; reset() also
     * resets it.
     */
    private final CommentInputManager inputHelper = new CommentInputManager();


    /**
     * 显示评论详情弹窗
     */

    public void show(Activity activity,
                     TLDCDynamicDetailCommentInfo info,
                     List<TLDCDynamicDetailCommentSecondInfo> list,
                     String target,
                     com.jaltavel.baselibrary.callback.CallbackInt callback,
                     boolean isSecondaryPanelVisible,
                     Callback dismissCallback
    ) {
        // Nothing is shown for a null comment or an empty reply list, so no dismiss callback fires
        // in those cases.
        if (info == null) return;
        if (list == null || list.isEmpty()) return;

        // size only feeds the header text; for example, 3 replies shows 全部回复（3).
        int size = list.size();
        this.replyTarget = target;

        Dialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .setLayout(R.layout.laiyuecom_comment_detail_dialog_view)
                .setCancelOnTouchOutside(true).setFullWidth()
                .setCancelable(true).setFromBottom()
                .build();

        // ---------- 设置弹窗高度 ----------
        View dialogView = dialog.findViewById(R.id.commentDialogParent);
        // The cast requires the parent's layout params to be MarginLayoutParams. The height
        // becomes half the screen plus the status bar; for example, a 2400 px screen with an 80 px
        // status bar gives 1200 + 80 = 1280 px.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        int h = ActivityUtils.getScreenHeight(activity);
        lp.height = h / 2 + ActivityUtils.getStatusBarHeight();
        dialogView.setLayoutParams(lp);

        // ---------- 初始化顶部信息 ----------
        countView = dialog.findViewById(R.id.commentDialogCount);
        TextView nameView = dialog.findViewById(R.id.dynamicDetailCommentUserName);
        TextView timeView = dialog.findViewById(R.id.dynamicDetailCommentTime);
        TextView contentView = dialog.findViewById(R.id.dynamicDetailCommentContent);

        countView.setText("全部回复（" + size + ")");
        // The header text comes from the comment getters: the name view from getD, the content
        // view from getC and the time view from getE.
        nameView.setText(info.getD());
        contentView.setText(info.getC());
        timeView.setText(info.getE());

        // ---------- 初始化用户头像 ----------
        bindUserIcon(activity, dialogView, info);

        // ---------- RecyclerView ----------
        RecyclerView recyclerView = dialog.findViewById(R.id.commentDialogRecycleView);
        adapter = new CommentReplyAdapter(activity, recyclerView, dialogView, list, target, isSecondaryPanelVisible, callback);

        ActivityUtils.setupRecyclerView(activity, recyclerView);
        // Nested scrolling is turned off, so the list does not pass its scroll gestures on to an
        // enclosing nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // ---------- 点击顶部区域：打开回复输入框 ----------
        setupClickParent(activity, recyclerView, info, dialogView, target, callback);

        // ---------- 长按弹框 ----------
        setupLongClick(activity, recyclerView, dialogView, dialog, info, isSecondaryPanelVisible, callback);

        dialog.show();
        // The dismiss listener is attached after show. It clears countView and adapter and then
        // runs dismissCallback if one was given.
        dialog.setOnDismissListener(di -> onDismiss(dismissCallback, di));
    }

    /**
     * 绑定用户头像
     */
    private void bindUserIcon(Activity activity, View dialogView, TLDCDynamicDetailCommentInfo info) {
        ImageView iconView = dialogView.findViewById(R.id.dynamicDetailCommentUserIcon);
        ImageLoader.loadUrl(iconView, info.getG());

        iconView.setOnClickListener(v -> openUserInfo(info, activity, v));
    }

    /**
     * 点击评论头像的方法
     * 1.与当前用户性别相同的不跳转
     * 2.页面未销毁时启动用户资料页
     * */

    private static void openUserInfo(TLDCDynamicDetailCommentInfo info,
                                     Activity activity,
                                     @SuppressWarnings("unused") View view) {
        // The profile opens only when the commenter's getH value differs from
        // ActivityUtils.getGenderCode() and the activity is still alive. The profile is keyed by
        // getA.
        int gender = info.getH();
        int genderCode = ActivityUtils.getGenderCode();
        if (gender == genderCode) return;
        boolean isActivityDestroyed = ActivityUtils.isActivityDestroyed(activity);
        if (!isActivityDestroyed) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, info.getA());
        }
    }

    /**
     * 长按弹框
     */

    private void setupLongClick(Activity activity,
                                RecyclerView recyclerView,
                                View dialogView,
                                Dialog dialog,
                                TLDCDynamicDetailCommentInfo info,
                                boolean isSecondaryPanelVisible,
                                com.jaltavel.baselibrary.callback.CallbackInt callback
    ) {
        // The same header view carries both listeners: a long press opens the options sheet, and a
        // short tap opens the reply box.
        dialogView.findViewById(R.id.dynamicDetailCommentClickParent).setOnLongClickListener(
                v -> onLongClick(activity, info, isSecondaryPanelVisible, recyclerView, dialogView, callback, dialog, v)
        );
    }

    /**
     * 长按弹框的方法
     */

    private boolean onLongClick(Activity activity,
                                TLDCDynamicDetailCommentInfo info,
                                boolean isSecondaryPanelVisible,
                                RecyclerView recyclerView,
                                View dialogView,
                                com.jaltavel.baselibrary.callback.CallbackInt callback,
                                Dialog dialog,
                                View view) {
        // A new helper is created per long press. getA is passed as the target user and getB as
        // the comment id, and the dynamic id comes from DynamicDetailPageData. The fixed true
        // sends delete through CommentDeleteDialog in DeleteClickListener.
        CommentOptionsHelper helper = new CommentOptionsHelper();
        String curDynamicId = DynamicDetailPageData.getInstance().getDynamicId();
        helper.showOptions(
                activity,
                info.getA(),
                curDynamicId,
                info.getB(),
                info.isSelfComment(),
                isSecondaryPanelVisible,
                true,
                type -> {
                    // CommentOptionsHelper's reply button sends 2, and that reopens the reply
                    // input here. Any other value closes this dialog and resets its state.
                    if (type == 2) {
                        showReplyDialog(activity, recyclerView, info, dialogView, callback);
                    } else {
                        dialog.dismiss();
                        reset();
                    }
                }
        );
        // Returning true consumes the long press, so the tap listener on the same view does not
        // also fire.
        return true;
    }


    /**
     * 弹出评论输入框的方法
     */
    private void showReplyDialog(Activity activity, RecyclerView recyclerView, TLDCDynamicDetailCommentInfo info, View dialogView, CallbackInt mCallBack) {
        // Any open keyboard is hidden before the input manager is rebound.
        SoftKeyboardManager.hideKeyboard(activity, null);
        DebugLog.flowError("评论弹框设置底部间距 点击评论");
        // The prefix quotes the replied-to name; for example, a commenter named X gives 回复 X:.
        String replyPrefix = "回复 " + info.getD() + ":";
        inputHelper.bind(activity, dialogView, recyclerView, null, 0, 0, replyPrefix, replyTarget, info.getB(), true, 6);
        inputHelper.setSendCallback(
                (msg, code) -> onReplyInput(activity, info, mCallBack, msg, code)
        );
    }

    private void onReplyInput(Activity activity, TLDCDynamicDetailCommentInfo info, CallbackInt mCallBack, String msg, int code) {
        DebugLog.flowError("当前点击回复：dat:" + msg);
        // Only code 1 sends a reply; any other code from the input manager is logged and dropped.
        if (code == 1) {
            sendReply(activity, info, replyTarget, msg, mCallBack);
        }
    }

    /**
     * 发送评论
     */

    private void sendReply(Activity activity, TLDCDynamicDetailCommentInfo info, String target, String content, CallbackInt mCallBack) {
        // The request carries the cached user id, replyTarget, the comment id from getB, and the
        // typed text.
        ApiRequests.commitComment2(
                new TLDCDynamicCommentRequest(ActivityUtils.getUserIdCached(), target, info.getB(), content),
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object obj, String msg, int code, int flag) {
                        super.onSuccess(obj, msg, code, flag);

                        DebugLog.flowError("评论提交成功");
                        DynamicDetailPageData
                                .getInstance()
                                .load(ActivityUtils.getUserIdCached(), target);

                        // The keyboard is hidden, the height callback cleared and mCallBack told 1
                        // only while a keyboard height callback is still registered. Otherwise the
                        // data reloads without notifying the caller.
                        if (SoftKeyboardManager.getHeightCallback() != null) {
                            SoftKeyboardManager.hideKeyboard(activity, null);
                            SoftKeyboardManager.setHeightCallback(null);
                            mCallBack.onBack(1);
                        }
                    }
                }
        );
    }


    private void setupClickParent(Activity activity, RecyclerView recyclerView, TLDCDynamicDetailCommentInfo info, View dialogView, String mReplyTarget, com.jaltavel.baselibrary.callback.CallbackInt mCallBack) {
        // A tap on the header area opens the reply input for the top comment.
        dialogView.findViewById(R.id.dynamicDetailCommentClickParent)
                .setOnClickListener(view -> onClickParent(activity, recyclerView, info, dialogView, mCallBack, view));
    }

    private void onClickParent(Activity activity, RecyclerView recyclerView, TLDCDynamicDetailCommentInfo info, View dialogView, CallbackInt mCallBack, View view) {
        showReplyDialog(activity, recyclerView, info, dialogView, mCallBack);
    }

    private void onDismiss(Callback callback, DialogInterface di) {
        // Only the view references are dropped, so refreshCount after dismissal just logs.
        // replyTarget and the input manager keep their state until reset.
        countView = null;
        adapter = null;
        if (callback != null) {
            callback.callback();
        }
    }

    /**
     * 重置弹窗状态
     */
    public void reset() {
        // Clears the adapter's input before dropping the adapter, then resets the shared input
        // manager. Afterwards getReplyTarget returns null.
        if (adapter != null) {
            adapter.clearInput();
        }
        inputHelper.reset();
        adapter = null;
        countView = null;
        replyTarget = null;
    }

    /**
     * Rebinds the list and rewrites the header; for example, size 4 shows 全部回复(4). After dismissal
     * or reset it only logs.
     */
    public void refreshCount(int size) {
        DebugLog.flowError("刷新评论弹窗 size:" + size);
        if (adapter != null) {
            DebugLog.flowError("刷新评论弹窗");
            adapter.notifyDataSetChanged();
        }
        if (countView != null) {
            countView.setText("全部回复(" + size + ")");
        }
    }

    /**
     * 当前动态id
     */
    public String getReplyTarget() {
        // Returns the target given to the latest show, or null after reset.
        return replyTarget;
    }
}
