/*
 * Shows the replies under a comment and passes input events to the owner through dismissCallback.
 * A row tap, or menu action 2, calls showReplyInput. That method sends 3 and then 4 to
 * dismissCallback, binds the shared CommentInputManager to the chosen reply with a computed top
 * offset, and registers a send callback and a dismiss callback. A send with row value 1 goes
 * through submitReply to ApiRequests.commitComment2. Success reloads DynamicDetailPageData and,
 * while a keyboard height callback is registered, hides the keyboard and calls callback.onBack(1).
 * No menu action removes a row here.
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

import app.media.AvatarBackgroundRes;
import app.media.BorderPosition;
import app.media.ImageLoader;

import app.util.RemarkNameCache;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.helper.SoftKeyboardManager;

import java.util.List;

import app.home.CommentInputManager;
import app.media.ActivityUtils;
import app.media.Logger;
import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentOptionsHelper;
import zyxd.ycm.live.utils.MFGT;

public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.SubCommentViewHolder> {

    private final Activity activity;
    private final String commentId;
    /**
     * Only submitReply calls this, with 1, after a successful send while a keyboard height
     * callback is set.
     */
    private final CallbackInt callback;
    /**
     * Optional. It receives 3 and 4 before each input opens, plus every value the input manager
     * reports on dismiss; each use checks it for null first.
     */
    private final CallbackInt dismissCallback;
    /**
     * Passed unchanged to each menu; only the constructor sets it.
     */
    private final boolean allowActions;

    /**
     * One input manager for all rows: each showReplyInput rebinds it, and clearInput resets it.
     */
    private final CommentInputManager inputHelper = new CommentInputManager();

    private final RecyclerView recyclerView;
    /**
     * Held by reference, not copied; a null list counts as zero rows in getItemCount.
     */
    private final List<TLDCDynamicDetailCommentSecondInfo> replies;
    private final View rootView;
    /**
     * Only its height is read, to work out the input's top offset.
     */
    private final View anchorView;

    public SubCommentAdapter(Activity activity,
                             RecyclerView recyclerView,
                             View rootView,
                             View anchorView,
                             List<TLDCDynamicDetailCommentSecondInfo> replies,
                             String commentId,
                             CallbackInt callback,
                             boolean allowActions,
                             CallbackInt dismissCallback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.rootView = rootView;
        this.anchorView = anchorView;
        this.replies = replies;
        this.commentId = commentId;
        this.callback = callback;
        this.allowActions = allowActions;
        this.dismissCallback = dismissCallback;
    }

    private void showReplyInput(TLDCDynamicDetailCommentSecondInfo comment) {
        // A null reply skips everything, including the dismiss notices.
        if (comment == null) {
            return;
        }
        if (dismissCallback != null) {
            // Sent in this order, 3 then 4, before the input is bound.
            dismissCallback.onBack(3);
            dismissCallback.onBack(4);
        }
        String prefix = "回复 " + comment.getD() + ":";
        // Example: a 60 px status bar, dpToPx(54.0F) returning 150 and a 40 px anchor give 60 +
        // 150 + 80 = 290. getHeight() is 0 before the anchor has been laid out, which leaves only
        // the first two terms.
        int top = ActivityUtils.getStatusBarHeight() + ActivityUtils.dpToPx(54.0F)
                + anchorView.getHeight() * 2;

        // Passes null second and rootView fourth, the reverse of CommentReplyAdapter, with the
        // computed top fifth, then 0 and a trailing 5.
        inputHelper.bind(
                activity,
                null,
                recyclerView,
                rootView,
                top,
                0,
                prefix,
                commentId,
                comment.getB(),
                true,
                5
        );

        // Registered again on every open, so the lambda carries the reply just chosen as the send
        // target.
        inputHelper.setSendCallback((text, rowValue) -> {
            onSubmitAction(comment, text, rowValue);
        });

        // Dismiss values are passed on unchanged to the owner through notifyCallback.
        inputHelper.setDismissCallback(value -> {
            notifyCallback(value);
        });
    }

    private void bindClick(SubCommentViewHolder holder, TLDCDynamicDetailCommentSecondInfo info) {
        // A tap anywhere on the row opens the reply input; bindLongClick adds the menu to this
        // same view.
        holder.findView(R.id.subCommonLayout).setOnClickListener(v -> onSubClick(info, v));
    }

    private void bindAvatar(SubCommentViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        ImageView avatar = holder.findView(R.id.dynamicDetailCommentReplyUserIcon);
        // All corners are rounded at 8. The background is the rect resource when
        // RemarkNameCache.isCurrentUser(getA()) is true and the inverted one otherwise.
        ImageLoader.loadTransformedSized(avatar, comment.getG(), BorderPosition.ALL, 8,
                RemarkNameCache.isCurrentUser(comment.getA()) ? AvatarBackgroundRes.INSTANCE.getRectBackgroundRes()
                        : AvatarBackgroundRes.INSTANCE.getInvertedRectBackgroundRes());
        avatar.setOnClickListener(v -> openUserProfile(comment, v));
    }

    private void notifyCallback(int value) {
        if (dismissCallback != null) {
            dismissCallback.onBack(value);
        }
    }

    private void openUserProfile(TLDCDynamicDetailCommentSecondInfo comment, View v) {
        // Avatar taps do nothing when getH() equals ActivityUtils.getGenderCode(). Otherwise the
        // profile opens, unless the activity is destroyed.
        if (comment.getH() == ActivityUtils.getGenderCode()) {
            return;
        }

        if (!ActivityUtils.isActivityDestroyed(activity)) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, comment.getA());
        }
    }

    private boolean showMenu(TLDCDynamicDetailCommentSecondInfo comment, View v) {
        CommentOptionsHelper helper = new CommentOptionsHelper();
        String dynamicId = DynamicDetailPageData.getInstance().getDynamicId();
        // The action callback gets no holder, unlike the menu in CommentReplyAdapter, because no
        // action here touches the rows.
        helper.showOptions(activity, comment.getA(), dynamicId, comment.getB(), comment.isSelfComment(), allowActions, false, action -> onMenuAction(comment, action));
        // Returning true consumes the long press, so the row's tap listener does not also fire.
        return true;
    }

    private void bindAuthorTag(SubCommentViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        TextView authorLabel = holder.findView(R.id.dynamicDetailCommentReplyAuthor);
        // Reset first so a recycled holder does not keep an earlier reply's tag; it reappears only
        // when getA() equals the page's getUserId().
        authorLabel.setVisibility(View.GONE);
        Logger.flowError("当前数据的用户id:" + comment.getA() + "_" + DynamicDetailPageData.getInstance().getUserId());
        if (comment.getA() == DynamicDetailPageData.getInstance().getUserId()) {
            authorLabel.setVisibility(View.VISIBLE);
        }
    }

    private void bindContent(SubCommentViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        String text = comment.getC();
        String replyToName = comment.getF();
        TextView textView = holder.findView(R.id.dynamicDetailCommentReply2Content);

        // Example: getF() "N" and getC() "hi" show "回复 N：hi" with "N：" tinted #8E8E93. An empty or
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

    private void bindLongClick(SubCommentViewHolder holder, TLDCDynamicDetailCommentSecondInfo comment) {
        holder.findView(R.id.subCommonLayout).setOnLongClickListener(v -> showMenu(comment, v));
    }

    private void submitReply(TLDCDynamicDetailCommentSecondInfo target, String text) {
        // Targets the reply's getB() id under this adapter's commentId and sends as the cached
        // user.
        TLDCDynamicCommentRequest request = new TLDCDynamicCommentRequest(ActivityUtils.getUserIdCached(), commentId, target.getB(), text);
        ApiRequests.commitComment2(request, new CallbackAdapter() {
            @Override
            public void onSuccess(Object value, String msg, int rowKey, int subKey) {
                super.onSuccess(value, msg, rowKey, subKey);
                Logger.flowError("评论提交成功");
                DynamicDetailPageData.getInstance().load(ActivityUtils.getUserIdCached(), commentId);
                // Cleanup and callback.onBack(1) depend on a registered height callback. Clearing
                // it means a later success skips them until one is set again.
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

    public static class SubCommentViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        public SubCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        /**
         * Looks the id up again on each call through an unchecked generic, so a T that does not
         * match the view type fails with ClassCastException at the caller's assignment.
         */
        public <T extends View> T findView(int id) {
            return rootView.findViewById(id);
        }
    }

    /**
     * 绑定头像、昵称、时间、内容等
     */
    @Override
    public void onBindViewHolder(@NonNull SubCommentViewHolder holder, int position) {
        // Reached only with a non-null list, since getItemCount returns 0 otherwise.
        TLDCDynamicDetailCommentSecondInfo comment = replies.get(position);

        // The avatar is bound before the text views; the author tag and the listeners come after
        // the content.
        bindAvatar(holder, comment);

        TextView name = holder.findView(R.id.dynamicDetailCommentReplyUserName);
        name.setText(comment.getD());

        TextView timeView = holder.findView(R.id.dynamicDetailCommentReplyTime);
        timeView.setText(comment.getE());

        bindContent(holder, comment);

        Logger.flowError("当前的二级评论信息,内容：" + comment.getC());

        bindAuthorTag(holder, comment);

        bindClick(holder, comment);

        bindLongClick(holder, comment);
    }

    /**
     * 点击二级评论时，展示底部输入框
     */
    private void onSubClick(TLDCDynamicDetailCommentSecondInfo comment, View v) {
        showReplyInput(comment);
    }

    @NonNull
    @Override
    public SubCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.laiyuecom_dynamic_detail_comment_item_child,
                parent,
                false
        );
        return new SubCommentViewHolder(view);
    }

    /**
     * 处理提交回调事件（输入框）
     */
    private void onSubmitAction(TLDCDynamicDetailCommentSecondInfo target, String text, int rowValue) {
        // Only row value 1 submits; any other value from the input manager is dropped.
        if (rowValue == 1) {
            submitReply(target, text);
        }
    }

    private void onMenuAction(TLDCDynamicDetailCommentSecondInfo comment, int action) {
        // Only action 2 does anything; every other menu action leaves the list unchanged.
        if (action == 2) {
            // 调起回复弹窗
            showReplyInput(comment);
        }
    }

    public void clearInput() {
        // The adapter never calls this itself; it lets the owner reset the shared input.
        inputHelper.reset();
    }
}
