package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltavel.baselibrary.bean.TLDCFamilyGroupEntrance;
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody;
import com.laiyue.hu.R;
import com.tencent.imsdk.message.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chat.message.SystemMessageHelper;
import app.chat2.ChatUiHelper;
import app.media.ActivityUtils;
import app.media.DateUtils;
import app.media.FamilyCache;
import app.media.ImageLoader;
import app.util.RemarkNameCache;
import zyxd.fish.chat.data.bean.TLCFSystemMessage;
import zyxd.fish.chat.ui.system.SystemActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityNoReply;
import zyxd.ycm.live.ui.activity.VisiterActivity;

/**
 * 会话列表：头部行（未回复、系统消息、访客、亲友圈、活动助手）与单聊会话行。点击单聊进入聊天页，
 * 会话页（type 1）长按弹出会话操作；未回复页（type 2）只展示会话。
 */
public class ConversationFraAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Activity activity;
    private final int type;
    private final List<IMConversation> data;

    public ConversationFraAdapter(Activity activity, int type) {
        this(activity, new ArrayList<>(), type);
    }

    public ConversationFraAdapter(Activity activity, List<IMConversation> data, int type) {
        this.activity = activity;
        this.type = type;
        this.data = new ArrayList<>(data);
    }

    public List<IMConversation> getData() {
        return data;
    }

    public void setList(List<IMConversation> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(int position, List<IMConversation> list) {
        position = Math.min(position, data.size());
        data.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.laiyuecom_friend_info_style_3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        IMConversation item = data.get(position);
        ImageView icon = holder.getView(R.id.friendInfoIcon);
        TextView name = holder.getView(R.id.friendInfoName);
        TextView content = holder.getView(R.id.friendInfoContent);
        holder.setText(R.id.chat_item_intimacy_text, "");
        holder.setGone(R.id.tv_icon, true);
        ConversationHeadType head = item.getHeadType() != null ? item.getHeadType() : item.getFixedType();
        View row = holder.itemView;
        row.setOnLongClickListener(null);
        if (head != null && head != ConversationHeadType.FAMILY) {
            bindHead(holder, item, head, icon, name, content);
            return;
        }
        if (head == ConversationHeadType.FAMILY) {
            icon.setImageResource(R.mipmap.system_icon);
            row.setBackgroundColor(0xFFFFFFFF);
            holder.setGone(R.id.friendInfoOnline, true);
            ImageLoader.loadUrl(icon, item.getGroupFaceUrl());
            name.setText(TextUtils.isEmpty(item.getC2cNickname()) ? "亲友圈" : item.getC2cNickname());
            content.setText(Html.fromHtml(item.getContent() == null ? "" : item.getContent()));
            bindTimeAndUnread(holder, item.getLastMessage(), FamilyCache.INSTANCE.isFamilyNoDisturbing() ? 0 : item.getUnreadCount());
            row.setOnClickListener(v -> {
                TLDCFamilyGroupEntrance entrance = FamilyCache.INSTANCE.getFamilyGroupEntrance();
                ChatUiHelper.openFamilyChat(entrance.getFamilyId(), entrance.getTxGroupId());
            });
            return;
        }
        if (item.getIntimacyLevelInfo() == null) {
            ConversationLoader.getInstance().load(item, this, position);
        }
        String avatar = TextUtils.isEmpty(item.getAvatar()) ? item.getC2cFaceUrl() : item.getAvatar();
        ImageLoader.loadUrl(icon, avatar);
        // A remark the user gave on the remark page stands first, as the chat page's title reads it.
        String remark = RemarkNameCache.INSTANCE.getRemarkName(item.getC2cUserID());
        String nickname = !remark.isEmpty() ? remark : !TextUtils.isEmpty(item.getC2cRemark()) ? item.getC2cRemark()
                : !TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : item.getC2cNickname();
        name.setText(item.isCancelAccount() ? "账号已注销" : nickname);
        content.setText(Html.fromHtml(item.getContent() == null ? "" : item.getContent()));
        if (item.getIntimacyNum() > 0) holder.setText(R.id.chat_item_intimacy_text, item.getIntimacyNum() + "℃");
        holder.setGone(R.id.friendInfoOnline, !item.isOnline());
        row.setBackgroundColor(item.isPinned() ? 0xFFF6F6F6 : 0xFFFFFFFF);
        bindTimeAndUnread(holder, item.getLastMessage(), item.getUnreadCount());
        row.setOnClickListener(v -> ChatUiHelper.INSTANCE.openSingleChat(ActivityUtils.toLongSafe(item.getC2cUserID()), avatar));
        if (type == 1 && activity != null) {
            row.setOnLongClickListener(v -> {
                new ConversationLongCkDialog(activity, item);
                return true;
            });
        }
    }

    private void bindHead(BaseViewHolder holder, IMConversation item, ConversationHeadType head, ImageView icon, TextView name, TextView content) {
        icon.setImageResource(R.mipmap.system_icon);
        holder.itemView.setBackgroundColor(0xFFFFFFFF);
        holder.setGone(R.id.friendInfoOnline, true);
        Class<?> page;
        int messageType = 0;
        int unread;
        String text = "";
        long time = 0;
        switch (head) {
            case NO_REPLY:
                name.setText("未回复消息");
                List<IMConversation> unReply = NewConversationTask.getInstance().getUnReplyConversation();
                unread = unReply == null ? 0 : unReply.size();
                if (unread > 0) text = unread + "人的消息待你回复";
                page = ActivityNoReply.class;
                break;
            case VISITOR:
                name.setText("谁看过我");
                unread = CacheData.INSTANCE.getWhoLookMeNum();
                text = CacheData.INSTANCE.getWhoLookMecontent();
                page = VisiterActivity.class;
                break;
            case ACTIVITY_HELPER:
                name.setText("活动助手");
                messageType = 1;
                unread = SystemMessageHelper.countUnreadMessages(true);
                TLCFSystemMessage activityMsg = SystemMessageHelper.loadType1Message();
                if (activityMsg != null) {
                    TLDCSystemMsgDataBody body = activityMsg.getBodyData();
                    if (body != null) text = body.getContent();
                    time = activityMsg.getTimeStamp();
                }
                page = SystemActivity.class;
                break;
            default:
                name.setText("系统消息");
                unread = SystemMessageHelper.countUnreadMessages(false);
                TLCFSystemMessage systemMsg = SystemMessageHelper.loadType0Message();
                if (systemMsg != null) {
                    TLDCSystemMsgDataBody body = systemMsg.getBodyData();
                    if (body != null) text = body.getContent();
                    time = systemMsg.getTimeStamp();
                }
                page = SystemActivity.class;
                break;
        }
        content.setText(Html.fromHtml(text == null ? "" : text));
        holder.setText(R.id.friendInfoTime, time > 0 ? DateUtils.formatRelativeTime(new Date(time * 1000)) : "");
        holder.setText(R.id.friendInfoUnRead, String.valueOf(unread));
        holder.setGone(R.id.friendInfoUnRead, unread <= 0);
        final int key = messageType;
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), page);
            intent.putExtra("key_type", key);
            v.getContext().startActivity(intent);
        });
    }

    private void bindTimeAndUnread(BaseViewHolder holder, Message message, int unread) {
        holder.setText(R.id.friendInfoTime, message == null ? "" : DateUtils.formatRelativeTime(new Date(message.getTimestamp() * 1000)));
        holder.setText(R.id.friendInfoUnRead, String.valueOf(unread));
        holder.setGone(R.id.friendInfoUnRead, unread <= 0);
    }
}
