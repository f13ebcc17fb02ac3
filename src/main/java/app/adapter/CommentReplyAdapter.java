/*
 * Shows the replies under one comment and lets the user answer any reply or act on it.
 * onBindViewHolder fills each row from the shared replies list. It wires a tap to showReplyInput
 * and a long press to showCommentMenu. showReplyInput binds the one CommentInputManager to the
 * tapped reply, so text sent from it flows through onSubmitAction and submitReply to
 * ApiRequests.commitComment2. On success DynamicDetailPageData is reloaded and, while a keyboard
 * height callback is registered, the keyboard is hidden and callback.onBack(1) fires. The menu's
 * action 1 removes the reply from the caller's list in place.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.home.CommentInputManager;
import app.media.ActivityUtils;
import app.media.ImageLoader;
import app.media.Logger;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.helper.SoftKeyboardManager;

import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentOptionsHelper;
import zyxd.ycm.live.utils.MFGT;

/**
 * 说说二级页面的评论列表的适配器
 */
public class CommentReplyAdapter extends RecyclerView.Adapter<CommentReplyAdapter.CommentReplyViewHolder> {

    private final Activity activity;
    private final String commentId;
    /**
     * Only submitReply calls this, with 1, after a successful send while a keyboard height
     * callback is registered.
     */
    private final CallbackInt callback;

    /**
     * Passed unchanged to every CommentOptionsHelper.showOptions call; only the constructor
     * assigns it.
     */
    private boolean allowActions;
    /**
     * One input manager for all rows: each showReplyInput rebinds it to the reply just picked, and
     * clearInput resets it.
     */
    private final CommentInputManager inputHelper = new CommentInputManager();

    private final RecyclerView recyclerView;
    private final View rootView;
    /**
     * Held by reference, not copied, so the removal in handleMenuAction changes the caller's list
     * too. A null list counts as zero rows in getItemCount.
     */
    private final List<TLDCDynamicDetailCommentSecondInfo> replies;

    public CommentReplyAdapter(Activity activity, RecyclerView recyclerView, View rootView, List<TLDCDynamicDetailCommentSecondInfo> replies, String commentId, boolean allowActions, CallbackInt callback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.rootView = rootView;
        this.replies = replies;
        this.commentId = commentId;
        this.callback = callback;
        this.allowActions = allowActions;
    }

    private void showReplyInput(TLDCDynamicDetailCommentSecondInfo comment) {
        // Ends with an ASCII colon after the reply author's getD() name, e.g. "回复 N:", while
        // bindContent uses a full-width colon.
        String prefix = "回复 " + comment.getD() + ":";
        // Passes rootView second and null fourth, the reverse of SubCommentAdapter, then 0, 0 and
        // a trailing 6; the reply's getB() id travels with commentId.
        inputHelper.bind(
                activity,
                rootView,
                recyclerView,
                null,
                0,
                0,
                prefix,
                commentId,
                comment.getB(),
                true,
                6
        );

        // Registered again on every open, so the lambda carries the reply that was just chosen as
        // the send target.
        inputHelper.setSendCallback((text, rowValue) -> onSubmitAction(comment, text, rowValue));
    }

    private void bindReplyClick(CommentReplyViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        // A tap anywhere on the row opens the reply input; bindLongClick puts the menu on this
        // same view.
        holder.findView(R.id.dynamicDetailCommentReply2Parent).setOnClickListener(v -> onReplyClicked(comment, v));
    }

    private void bindAvatar(CommentReplyViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        ImageView avatar = holder.findView(R.id.dynamicDetailCommentReplyUserIcon);
        ImageLoader.loadUrl(avatar, comment.getG());
        avatar.setOnClickListener(v -> openUserProfile(comment, v));
    }

    private void openUserProfile(TLDCDynamicDetailCommentSecondInfo comment, View v) {
        // Avatar taps do nothing when getH() equals ActivityUtils.getGenderCode(). Otherwise the
        // profile for getA() opens, unless the activity is already destroyed.
        if (comment.getH() == ActivityUtils.getGenderCode()) {
            return;
        }

        if (!ActivityUtils.isActivityDestroyed(activity)) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, comment.getA());
        }
    }

    private void handleMenuAction(TLDCDynamicDetailCommentSecondInfo comment, CommentReplyViewHolder holder, int action) {
        // Action 2 reopens the input aimed at this reply and action 1 deletes it locally. Any
        // other value, or action 1 with a null list, does nothing.
        if (action == 2) {
            showReplyInput(comment);
        } else if (action == 1 && replies != null) {
            // remove(Object) drops the first element equal to this reply.
            replies.remove(comment);
            // Notifies a removal at the slot this holder occupies, so the rows below shift up
            // without a full rebind.
            notifyItemRemoved(holder.getAdapterPosition());
        }
    }

    private boolean showCommentMenu(TLDCDynamicDetailCommentSecondInfo comment, CommentReplyViewHolder holder, View v) {
        CommentOptionsHelper helper = new CommentOptionsHelper();
        // The dynamic id comes from the page-wide DynamicDetailPageData singleton, not from the
        // reply.
        String dynamicId = DynamicDetailPageData.getInstance().getDynamicId();
        helper.showOptions(activity, comment.getA(), dynamicId, comment.getB(), comment.isSelfComment(), allowActions, false,
                action -> handleMenuAction(comment, holder, action));
        // Returning true consumes the long press, so the tap listener on the same row does not
        // also fire.
        return true;
    }

    private void bindAuthorTag(CommentReplyViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        TextView authorLabel = holder.findView(R.id.dynamicDetailCommentReplyAuthor);
        // Reset to GONE first because a recycled holder may still show the tag from an earlier
        // reply; it reappears only when getA() equals the page's getUserId().
        authorLabel.setVisibility(View.GONE);
        if (comment.getA() == DynamicDetailPageData.getInstance().getUserId()) {
            authorLabel.setVisibility(View.VISIBLE);
        }
    }

    private void bindContent(CommentReplyViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        String text = comment.getC();
        String replyToName = comment.getF();
        TextView textView = holder.findView(R.id.dynamicDetailCommentReply2Content);

        // Example: getF() "N" and getC() "hi" give "回复 N：hi" with "N：" tinted #8E8E93. An empty or
        // null getF() shows only "hi".
        if (!TextUtils.isEmpty(replyToName)) {
            String name = replyToName + "：";
            String fullText = "回复 " + name + text;
            textView.setText(fullText);
            ActivityUtils.highlightTextWithColor(textView, fullText, name, "#8E8E93");
        } else {
            textView.setText(text);
        }
    }

    private void bindLongClick(CommentReplyViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        holder.findView(R.id.dynamicDetailCommentReply2Parent)
                .setOnLongClickListener(v -> showCommentMenu(comment, holder, v));
    }

    private void submitReply(TLDCDynamicDetailCommentSecondInfo target, String text) {
        // The request carries the cached user id, this adapter's commentId, the target reply's
        // getB() id and the typed text.
        TLDCDynamicCommentRequest request = new TLDCDynamicCommentRequest(ActivityUtils.getUserIdCached(), commentId, target.getB(), text);
        ApiRequests.commitComment2(request, new CallbackAdapter() {
            @Override
            public void onSuccess(Object value, String msg, int rowKey, int subKey) {
                super.onSuccess(value, msg, rowKey, subKey);
                Logger.flowError("评论提交成功");
                DynamicDetailPageData.getInstance().load(ActivityUtils.getUserIdCached(), commentId);
                // Keyboard cleanup and callback.onBack(1) run only while a height callback is set.
                // Clearing it means a later success skips them until one is registered again.
                if (SoftKeyboardManager.getHeightCallback() != null) {
                    SoftKeyboardManager.hideKeyboard(activity, null);
                    SoftKeyboardManager.setHeightCallback(null);
                    callback.onBack(1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; the size is logged on every call.
        int size = replies != null ? replies.size() : 0;
        if (replies != null) {
            Logger.flowError("当前的二级评论信息 size:" + replies.size());
        }
        return size;
    }

    public static class CommentReplyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        public CommentReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        /**
         * Looks the id up again on each call through an unchecked generic, so a T that does not
         * match the layout's view type fails with ClassCastException at the caller's assignment.
         */
        public <T extends View> T findView(int id) {
            return rootView.findViewById(id);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentReplyViewHolder holder, int position) {
        // Reached only with a non-null list, since getItemCount returns 0 otherwise.
        TLDCDynamicDetailCommentSecondInfo comment = replies.get(position);

        ImageView avatar = holder.findView(R.id.dynamicDetailCommentReplyUserIcon);
        ImageLoader.loadUrl(avatar, comment.getG());

        TextView name = holder.findView(R.id.dynamicDetailCommentReplyUserName);
        name.setText(comment.getD());

        TextView timeView = holder.findView(R.id.dynamicDetailCommentReplyTime);
        timeView.setText(comment.getE());

        // bindAvatar loads the same URL again and adds the profile tap listener.
        bindAvatar(holder, comment);
        bindAuthorTag(holder, comment);
        bindContent(holder, comment);

        Logger.flowError("当前的二级评论信息,内容：" + comment.getC());

        bindReplyClick(holder, comment);
        bindLongClick(holder, comment);
    }

    /**
     * 点击二级评论时，展示底部输入框
     */
    private void onReplyClicked(TLDCDynamicDetailCommentSecondInfo comment, View v) {
        showReplyInput(comment);
    }

    @NonNull
    @Override
    public CommentReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(
                R.layout.laiyuecom_dynamic_detail_comment_item_child2,
                parent,
                false
        );
        return new CommentReplyViewHolder(view);
    }

    /**
     * 处理提交回调事件（输入框）
     */
    private void onSubmitAction(TLDCDynamicDetailCommentSecondInfo target, String text, int rowValue) {
        // Only a row value of 1 from the input manager submits; other values are ignored.
        if (rowValue == 1) {
            submitReply(target, text);
        }
    }

    public void clearInput() {
        // The adapter never calls this itself; it lets the owner reset the shared input.
        inputHelper.reset();
    }
}
