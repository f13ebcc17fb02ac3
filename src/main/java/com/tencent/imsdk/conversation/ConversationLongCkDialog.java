/*
 * Shows a bottom-anchored action sheet for a long-pressed conversation, with pin or unpin, delete,
 * opening the conversation management page, clearing messages and cancel. The constructor builds
 * and shows the sheet at once, so callers only construct it. Delete opens a second confirmation
 * dialog and calls IMAgentManager.deleteConversation only after the user confirms. Pinning goes
 * straight to IMAgentManager.setPinned, which requests the opposite of the conversation's current
 * pinned state. Every action, and a tap outside the content, dismisses the sheet.
 */
package com.tencent.imsdk.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;

import app.helper.DialogManager;
import app.media.DrawableHelper;
import app.media.Logger;

import zyxd.ycm.live.page.ConversationManagerPage;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.utils.BusinessHelper;

/**
 * <p>
 * 对话框界面长按会话展示
 *
 */
public class ConversationLongCkDialog extends BaseDialog {

    public ConversationLongCkDialog(Context context, IMConversation imConversation) {
        super(context);
        // show inflates the layout, wires every button and shows the dialog, so the sheet is
        // already visible when construction returns.
        show(context, imConversation);
    }

    //设置标记全部已读
    private void allRead() {
        // The confirmation reuses the close-live layout and replaces only its title text.
        BaseDialog baseDialog = new BaseDialog(getContext(), R.layout.laiyuecom_dialog_close_live);
        baseDialog.show();
        ((TextView) baseDialog.getView(R.id.tv_title)).setText("标记全部消息已读后，消息提示会清除。确定标记全部消息为已读吗？");
        baseDialog.getView(R.id.btn_sure).setOnClickListener(v -> {
            Logger.flowError("标记全部已读");
            DialogManager.getInstance().dismissSafely(baseDialog);
            // Local system conversations are marked read first, then IMAgent marks IM messages and
            // each family group read.
            SystemConversationManager.getInstance().updateAllRead();
            IMAgent.setAllRead();
        });
        baseDialog.getView(R.id.btn_cancel).setOnClickListener(view1 -> {
            Logger.flowError("标记全部取消");
            DialogManager.getInstance().dismissSafely(baseDialog);
        });
    }

    //设置删除这条信息
    private void delete(IMConversation imConversation) {
        BaseDialog baseDialog = new BaseDialog(getContext(), R.layout.laiyuecom_dialog_close_live);

        baseDialog.show();
        ((TextView) baseDialog.getView(R.id.tv_title)).setText("确定删除这条对话？");
        final TextView view = baseDialog.getView(R.id.contentTv);
        // The layout's secondary text line is hidden because deletion needs only the title
        // question.
        DrawableHelper.INSTANCE.hide(view);
        baseDialog.getView(R.id.btn_sure).setOnClickListener(v -> {
            Logger.flowError("标记全部已读");
            DialogManager.getInstance().dismissSafely(baseDialog);
            IMAgentManager.deleteConversation(imConversation);
        });

        baseDialog.getView(R.id.btn_cancel).setOnClickListener(view1 -> {
            Logger.flowError("标记全部取消");
            DialogManager.getInstance().dismissSafely(baseDialog);
        });
    }

    //会话收藏以及底部选中框的初始化
    private void show(Context context, IMConversation imConversation) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.laiyuecom_dialog_conversation_long_click_view, null);
        // A full-size frame stacks an empty RelativeLayout under the inflated content, so the
        // content draws on top and taps that miss it land on the RelativeLayout.
        FrameLayout view = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.addView(relativeLayout);
        view.addView(contentView);
        setContentView(view);

        fromBottom();
        boolean isPinned = imConversation.isPinned();
        // The label reflects the pinned state when the sheet opens: 取消置顶 (unpin) when pinned,
        // otherwise 置顶消息 (pin).
        updateTopState(isPinned);
        relativeLayout.setOnClickListener(view1 -> {
            view.removeAllViews();
            dismiss();
        });

        setOnClick(R.id.conversationTopBt, c -> {
            IMAgentManager.setPinned(imConversation);
            dismiss();
        });

        setOnClick(R.id.conversationDeleteBt, c -> {
            // delete shows its own confirmation before this sheet closes, and the conversation is
            // removed only if the user confirms there.
            delete(imConversation);
            dismiss();
        });
        setOnClick(R.id.conversationClear, c -> {
            // The sheet is dismissed before the activity starts, so it is gone when the management
            // page opens.
            dismiss();
            context.startActivity(new Intent(context, ConversationManagerPage.class));
        });
        setOnClick(R.id.conversationReadBt, c -> {
            BusinessHelper.clearMessage();
            dismiss();
        });
        setOnClick(R.id.conversationCancelBt, c -> {
            dismiss();
        });
        // Shown only after the content view and every listener are in place.
        show();
    }

    //更新置顶状态
    private void updateTopState(boolean isTop) {
        // Relies on setContentView having run in show, which supplies this label.
        TextView view = (TextView) getItemView(R.id.conversationTopText);
        if (isTop) {
            view.setText("取消置顶");
        } else {
            view.setText("置顶消息");
        }
    }
}
