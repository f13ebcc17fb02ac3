package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.laiyue.hu.R;

import java.util.ArrayList;
import java.util.List;

import app.helper.SoftKeyboardManager;
import app.home.CommentInputManager;
import app.media.ActivityUtils;
import app.media.ImageLoader;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentDetailDialog;
import zyxd.ycm.live.ui.view.CommentOptionsHelper;
import zyxd.ycm.live.utils.MFGT;

/**
 * A moment's detail page: the moment (the one entry of dynamicList, in DynamicTabAdapter's detail mode 5) above
 * its comments. Each comment shows its first replies (SubCommentAdapter)
 * and opens all of them in CommentDetailDialog; a tap replies to it, a long press offers reply,
 * report and delete. callback gets 1 after a reply was sent.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private static final int TYPE_MOMENT = 1;
    /** Replies shown under a comment; the rest are in the detail dialog. */
    private static final int SHOWN_REPLIES = 2;

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final List<TLDCDynamicDetailCommentInfo> comments;
    private final List<TLDCPersonaDynamicRespond> dynamicList;
    private final int sex;
    private final boolean isSelfDynamic;
    private final CallbackInt callback;
    private final CommentInputManager inputHelper = new CommentInputManager();
    private CommentDetailDialog detailDialog;

    public CommentAdapter(Activity activity, RecyclerView recyclerView, List<TLDCDynamicDetailCommentInfo> comments,
                          List<TLDCPersonaDynamicRespond> dynamicList, int sex, boolean isSelfDynamic, CallbackInt callback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.comments = comments;
        this.dynamicList = dynamicList;
        this.sex = sex;
        this.isSelfDynamic = isSelfDynamic;
        this.callback = callback;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MOMENT) {
            RecyclerView moment = new RecyclerView(activity);
            moment.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            moment.setLayoutManager(new LinearLayoutManager(activity));
            moment.setNestedScrollingEnabled(false);
            moment.setAdapter(new DynamicTabAdapter(activity, recyclerView, recyclerView, dynamicList, 5) {
                // Mode 5 finds the comment count and button through the activity: they bind once the row is in it.
                @Override
                public void onViewAttachedToWindow(@NonNull ItemViewHolder holder) {
                    if (!dynamicList.isEmpty()) bindCommentCount(holder, dynamicList.get(0));
                }
            });
            return new CommentViewHolder(moment);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.laiyuecom_dynamic_detail_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_MOMENT) {
            ((RecyclerView) holder.itemView).getAdapter().notifyDataSetChanged();
            return;
        }
        TLDCDynamicDetailCommentInfo info = comments.get(position - momentCount());

        ImageView avatar = holder.itemView.findViewById(R.id.dynamicDetailCommentUserIcon);
        ImageLoader.loadUrl(avatar, info.getG());
        avatar.setOnClickListener(v -> openUserInfo(info));

        ((TextView) holder.itemView.findViewById(R.id.dynamicDetailCommentUserName)).setText(info.getD());
        ((TextView) holder.itemView.findViewById(R.id.dynamicDetailCommentContent)).setText(info.getC());
        ((TextView) holder.itemView.findViewById(R.id.dynamicDetailCommentTime)).setText(info.getE());
        boolean byAuthor = !dynamicList.isEmpty() && dynamicList.get(0).getP() == info.getA();
        holder.itemView.findViewById(R.id.dynamicDetailCommentAuthor).setVisibility(byAuthor ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> showReplyInput(info));
        holder.itemView.setOnLongClickListener(v -> showOptions(info));

        bindReplies(holder, info);
    }

    @Override
    public int getItemCount() {
        return (comments != null ? comments.size() : 0) + momentCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < momentCount() ? TYPE_MOMENT : 0;
    }

    private int momentCount() {
        return dynamicList.isEmpty() ? 0 : 1;
    }

    /** The dynamic's comments were loaded again: the reply input of the old rows is dropped. */
    public void onDataRefreshed() {
        inputHelper.reset();
    }

    public void release() {
        inputHelper.reset();
        detailDialog = null;
    }

    private void bindReplies(CommentViewHolder holder, TLDCDynamicDetailCommentInfo info) {
        List<TLDCDynamicDetailCommentSecondInfo> replies = info.getF() != null ? info.getF() : new ArrayList<>();
        RecyclerView replyList = holder.itemView.findViewById(R.id.commentReplyRecycler);
        List<TLDCDynamicDetailCommentSecondInfo> shown = new ArrayList<>(replies.subList(0, Math.min(SHOWN_REPLIES, replies.size())));
        replyList.setLayoutManager(new LinearLayoutManager(activity));
        replyList.setNestedScrollingEnabled(false);
        replyList.setAdapter(new SubCommentAdapter(activity, recyclerView, holder.itemView, holder.itemView, shown,
                dynamicId(), callback, isSelfDynamic, callback));
        replyList.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);

        TextView moreView = holder.itemView.findViewById(R.id.commentMoreTv);
        if (replies.size() > SHOWN_REPLIES) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setText("查看全部" + replies.size() + "条回复");
            moreView.setOnClickListener(v -> showAllReplies(info, replies));
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    private void showAllReplies(TLDCDynamicDetailCommentInfo info, List<TLDCDynamicDetailCommentSecondInfo> replies) {
        detailDialog = new CommentDetailDialog();
        detailDialog.show(activity, info, replies, dynamicId(), callback, isSelfDynamic, this::notifyDataSetChanged);
    }

    /** Comments by people of the given sex open no profile. */
    private void openUserInfo(TLDCDynamicDetailCommentInfo info) {
        if (info.getH() == sex) return;
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, info.getA());
        }
    }

    private boolean showOptions(TLDCDynamicDetailCommentInfo info) {
        new CommentOptionsHelper().showOptions(activity, info.getA(), dynamicId(), info.getB(), info.isSelfComment(),
                isSelfDynamic, false, action -> {
                    if (action == 2) {
                        showReplyInput(info);
                    } else if (action == 1) {
                        int index = comments.indexOf(info);
                        if (index >= 0) {
                            comments.remove(index);
                            notifyItemRemoved(index + momentCount());
                        }
                    }
                });
        return true;
    }

    private void showReplyInput(TLDCDynamicDetailCommentInfo info) {
        inputHelper.bind(activity, null, recyclerView, null, 0, 0, "回复 " + info.getD() + ":",
                dynamicId(), info.getB(), true, 5);
        inputHelper.setSendCallback((text, code) -> {
            // Code 1 is the send button.
            if (code == 1) sendReply(info, text);
        });
    }

    private void sendReply(TLDCDynamicDetailCommentInfo info, String text) {
        String dynamicId = dynamicId();
        ApiRequests.commitComment2(new TLDCDynamicCommentRequest(ActivityUtils.getUserIdCached(), dynamicId, info.getB(), text),
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object value, String msg, int code, int request) {
                        super.onSuccess(value, msg, code, request);
                        DynamicDetailPageData.getInstance().load(ActivityUtils.getUserIdCached(), dynamicId);
                        EditText input = activity.findViewById(R.id.dynamicCommentInput);
                        SoftKeyboardManager.hideKeyboard(activity, input);
                        input.setText("");
                        callback.onBack(1);
                    }
                });
    }

    private String dynamicId() {
        return DynamicDetailPageData.getInstance().getDynamicId();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
