package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.CallbackConversation;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMAgentManager;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.FriendTask;
import com.tencent.imsdk.v2.NewFriendParseTask;
import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.jaltavel.baselibrary.bean.UserInfoBase;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.chat3.ConversationManager2;
import app.media.BorderPosition;
import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.ActivityUtils;
import app.media.DateUtils;
import app.media.DebugLog;
import app.media.DrawableHelper;
import app.media.FamilyCache;
import app.media.GsonHelper;
import app.media.ImageLoader;
import app.media.KvStore;
import resource.ColorResUtil;

import zyxd.fish.chat.data.bean.TLCFFateAngelBean;
import zyxd.fish.chat.data.bean.TLDCSameCityBean;
import zyxd.fish.chat.data.bean.TLDCSameCityBody;
import zyxd.ycm.live.page.ConversationManagerPage;

/**
 * Reads the caller's list directly without copying it, so changes the caller makes show after a
 * notify call.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    private final List<IMConversation> conversations;
    /**
     * Only exact matches count. When the shown content equals one of these, the unread highlight
     * may apply.
     */
    private static final List<String> specialMessageTexts = Arrays.asList("[图片]", "[语音]", "[视频]", "[语音通话]", "[视频通话]", "[恭喜解锁]");

    public ConversationAdapter(List<IMConversation> data) {
        conversations = data;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ActivityHolder.getApplication())
                .inflate(R.layout.laiyuecom_friend_info_style_3, parent, false);
        return new ConversationViewHolder(view);
    }
    /**
     * Toggles the delete mark. The page's select-all icon and delete button refresh only when
     * hosted by ConversationManagerPage; the row's own icon refreshes in every case.
     */
    private void onDeleteCheckClick(IMConversation conversation, ConversationViewHolder holder, View v) {
        if (conversation.isCheckDelete()) {
            conversation.setCheckDelete(false);
        } else {
            conversation.setCheckDelete(true);
        }
        FragmentActivity activity = ActivityHolder.getFragmentActivity();
        if (null != activity && activity instanceof ConversationManagerPage) {
            ConversationManagerPage m = (ConversationManagerPage) activity;
            ConversationManager2.getInstance().updateAllCheckIcon(m, conversations);
            ConversationManager2.getInstance().updateDeleteButton(m, conversations);
        }
        updateCheckIcon(holder, conversation);
    }

    private void bindContent(ConversationViewHolder holder, IMConversation conversation) {
        // Reset to grey first because holders are recycled. The branches below may switch the text
        // to msg_num_bg.
        holder.contentView.setTextColor(Color.parseColor("#999999"));
        String content = conversation.getContent();
        // Null content returns before the text, type icon and time visibility are set.
        if (content == null) {
            return;
        }

        // 处理天使消息
        if (content.contains("#FateAngelReplyTimeout")) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.mipmap.laiyuecom_app_ic_bag_hui);
            content = "你好";
        } else if (content.contains("FateAngel")) {
            // 天使的那条消息
            TLCFFateAngelBean angelBean;
            try {
                angelBean = new Gson().fromJson(content, TLCFFateAngelBean.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                return;
            }
            TLCFFateAngelBean.BodyBean bodyBean = angelBean.body;
            if (bodyBean == null) {
                return;
            }
            // Type 2 shows shortTips without an icon. Other types show textContent with an icon.
            if (bodyBean.type == 2) {
                content = bodyBean.shortTips;
                holder.typeIcon.setVisibility(View.GONE);
            } else {
                content = bodyBean.textContent;
                holder.typeIcon.setVisibility(View.VISIBLE);
                // 计算时间，显示天使图标
                long time2 = System.currentTimeMillis() / 1000;
                long time3 = bodyBean.startTime / 1000;

                if (((time2 - time3) < bodyBean.expireTime)) {
                    ImageLoader.loadUrl(holder.typeIcon, bodyBean.icon);
                } else {
                    ImageLoader.loadUrl(holder.typeIcon, bodyBean.ttlIcon);
                }
            }
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        DebugLog.flowError("会话内容：" + content);
        // May test the text already replaced by the angel branches. A SameCity body shows its
        // shortTips in the highlight colour.
        if (null != content && content.contains("SameCity")) {
            TLDCSameCityBean sameCityBean = GsonHelper.INSTANCE.fromJson3(content, TLDCSameCityBean.class);
            TLDCSameCityBody body = sameCityBean.getBody();
            if (body != null) {
                // 设置消息内容
                String key = FamilyCache.INSTANCE.buildUserKey("key_same_city", conversation.getC2cUserID());
                // The seen flag is per peer and written only once.
                if (!KvStore.INSTANCE.getBool(key, false)) {
                    // 未看过内容
                    KvStore.INSTANCE.putBool(key, true);
                }
                String text = body.getShortTips();
                holder.contentView.setTextColor(ColorResUtil.getColor(R.color.msg_num_bg));
                holder.contentView.setText(text);
            } else {
                holder.contentView.setText(content);
            }
        } else {
            holder.contentView.setText(content);
        }

        // 特殊消息文案的显示颜色
        if (specialMessageTexts.contains(content) || ConversationUtil.specialTextColor(conversation)) {
            // 内容文字设置为提示色
            bindUnreadColor(holder, conversation);
        }

        // 没有消息内容时隐藏时间
        if (TextUtils.isEmpty(content)) {
            // INVISIBLE keeps the time's space in the layout, unlike GONE.
            holder.timeView.setVisibility(View.INVISIBLE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
        }
    }

    private void bindAvatar(ConversationViewHolder holder, IMConversation conversation) {
        // The container tag holds the last loaded avatar URL. A recycled holder already showing
        // the same URL skips a repeat load.
        String lastId = "";
        Object tag = holder.container.getTag();
        if (tag != null) {
            lastId = tag.toString();
        }

        String icon = conversation.getAvatar();
        if (TextUtils.isEmpty(icon)) {
            icon = conversation.getC2cFaceUrl();
        }

        holder.icon.setVisibility(View.VISIBLE);
        holder.container.setTag(icon);
        if (TextUtils.isEmpty(lastId) || !lastId.equals(icon)) {
            app.media.ImageLoader.loadRounded(holder.icon, icon, BorderPosition.ALL, app.common.ViewUtils.dp(8));
        }
    }

    private void bindNickname(ConversationViewHolder holder, IMConversation conversation) {
        // Name priority: cancelled-account label, then cached remark, then IM remark, then
        // nickname, then C2C nickname. Errors are logged and the name is left as it was.
        try {
            if (conversation.isCancelAccount()) {
                ActivityUtils.setTextWithStyle("账号已注销", holder.nameView, false, false);
                return;
            }
            String nickname = conversation.getNickname();
            if (TextUtils.isEmpty(nickname)) {
                nickname = conversation.getC2cNickname();
            }
            String c2cRemark = conversation.getC2cRemark();
            // Key is per logged-in user and conversation, so cached remarks stay separate between
            // accounts.
            String key = "key_remark_name_cache_" + AppConfig.INSTANCE.getMUserId2() + "_" + conversation.getConversationKey().getConversationID();
            String string = KvStore.INSTANCE.getString(key, "");
            if (!TextUtils.isEmpty(string)) {
                c2cRemark = string;
            }
            if (!TextUtils.isEmpty(c2cRemark)) {
                ActivityUtils.setTextWithStyle(c2cRemark, holder.nameView, conversation.isVip(), conversation.isSVip());
            } else {
                ActivityUtils.setTextWithStyle(nickname, holder.nameView, conversation.isVip(), conversation.isSVip());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindUnread(ConversationViewHolder holder, IMConversation conversation) {
        // The count is shown as-is, with no cap.
        long unreadCount = conversation.getUnreadCount();
        if (unreadCount == 0) {
            holder.unreadView.setVisibility(View.GONE);
        } else {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(unreadCount));
        }
    }

    private void updateCheckIcon(ConversationViewHolder holder, IMConversation conversation) {
        if (conversation.isCheckDelete()) {
            ConversationViewHolder.getCheckIcon(holder).setBackgroundResource(R.mipmap.laiyuecom_app_conversation_manager_icon_check);
        } else {
            ConversationViewHolder.getCheckIcon(holder).setBackgroundResource(R.mipmap.laiyuecom_app_conversation_manager_icon_un_check);
        }
    }


    //设置未读消息的颜色
    private static void bindUnreadColor(ConversationViewHolder holder, IMConversation conversation) {
        // Only ever sets the highlight. The reset to grey happens at the start of bindContent.
        if (conversation.getUnreadCount() > 0) {
            DebugLog.flowError("设置未读消息数:" + conversation.getC2cNickname() + " " + conversation.getUnreadCount());
            holder.contentView.setTextColor(ColorResUtil.getColor(R.color.msg_num_bg));
        }
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder holder, int position) {
        IMConversation conversation = null;
        // A position past the end binds nothing. The catch covers the list shrinking between the
        // check and get().
        if (position < conversations.size()) {
            try {
                conversation = conversations.get(position);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            }
        }
        if (null == conversation) {
            return;
        }

        // Friend flags are copied onto the conversation before binding, so bindNickname reads the
        // current VIP state.
        FriendTask task = NewFriendParseTask.getFriendTask(conversation.getC2cUserID());
        if (task != null) {
            conversation.setVip(task.isVip());
            conversation.setSVip(task.isSVip());
            conversation.setHasReply(task.isHasReply());
            conversation.setHasTalk(task.isHasChat());
            conversation.setHasVideo(task.isHasVideo());
        }

        // 设置头像和昵称
        TLDCIntimacyLevelInfo intimacyBean = conversation.getIntimacyLevelInfo();
        // Intimacy info overrides avatar and nickname. Without it only guard state and intimacy
        // name reset, and avatar and nickname keep earlier values.
        if (null != intimacyBean) {
            conversation.setUserCoverIcon(intimacyBean.getUserCoverIcon());
            conversation.setAvatar(intimacyBean.getO());
            conversation.setNickname(intimacyBean.getP());
            conversation.setGuardState(intimacyBean.getE());
            conversation.setIntimacyName(intimacyBean.getC());
        } else {
            // 重置护卫数据
            conversation.setGuardState(0);
            conversation.setIntimacyName("");
        }

        // Runs after the fields above are set, because these binders read them.
        bindAvatar(holder, conversation);
        bindNickname(holder, conversation);
        bindContent(holder, conversation);
        bindUnread(holder, conversation);
        bindCheckClick(holder, conversation);
        long intimacy = 0;
        if (null != intimacyBean) {
            intimacy = intimacyBean.getB();
            conversation.setIntimacyNum(intimacy);
        }
        // E.g. intimacy 0 shows "0℃" in normal weight; 12 shows "12℃" in bold.
        ConversationViewHolder.getIntimacyText(holder).setText(intimacy + "℃");

        DrawableHelper.INSTANCE.applyBoldStyle(ConversationViewHolder.getIntimacyText(holder), intimacy > 0 ? true : false);

        bindTime(holder, conversation);

        ConversationManager2.getInstance().bindItemClick(ActivityHolder.getFragmentActivity(), holder, conversation, new CallbackConversation() {
            @Override
            public void onCallBack(UserInfoBase userInfoBase, IMConversation conversationFinal) {
                // For a cancelled account, intimacy under 100 deletes the conversation; otherwise
                // the list is only redrawn.
                if (conversationFinal.isCancelAccount()) {
                    if (conversationFinal.getIntimacyNum() < 100) {
                        IMAgentManager.deleteConversation(conversationFinal);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items move.
        return position;
    }

    public void bindCheckClick(ConversationViewHolder holder, IMConversation conversation) {
        // The row layout is shared with the conversation list, where the check stays gone.
        ConversationViewHolder.getCheckIcon(holder).setVisibility(View.VISIBLE);
        updateCheckIcon(holder, conversation);
        ConversationViewHolder.getCheckIcon(holder).setOnClickListener(v -> onDeleteCheckClick(conversation, holder, v));
    }

    public void bindTime(ConversationViewHolder holder, IMConversation conversation) {
        Message message = conversation.getLastMessage();
        if (message == null) {
            holder.timeView.setText("");
        } else {
            long timestamp = message.getTimestamp();
            // The timestamp is in seconds. E.g. 1000 s becomes 1,000,000 ms for Date.
            Date date = new Date(timestamp * 1000);
            String time = DateUtils.formatRelativeTime(date);
            holder.timeView.setText(time);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return conversations != null ? conversations.size() : 0;
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView unreadView;

        public TextView nameView;

        public TextView contentView;

        public FrameLayout container;

        public View onlineView;

        private ImageView tagIcon;

        public TextView timeView;

        private ImageView checkIcon;

        public LinearLayout rightContainer;

        public ImageView typeIcon;
        private TextView intimacyText;

        public ConversationViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.friendInfoIcon);
            this.unreadView = view.findViewById(R.id.friendInfoUnRead);
            this.nameView = view.findViewById(R.id.friendInfoName);
            this.contentView = view.findViewById(R.id.friendInfoContent);
            this.container = view.findViewById(R.id.friendInfoContainer);
            this.onlineView = view.findViewById(R.id.friendInfoOnline);
            this.timeView = view.findViewById(R.id.friendInfoTime);

            this.checkIcon = view.findViewById(R.id.friendInfoCheckIcon);
            this.tagIcon = view.findViewById(R.id.friendInfoTag);
            this.rightContainer = view.findViewById(R.id.friendInfoContainerRight);

            this.typeIcon = view.findViewById(R.id.tv_icon);
            intimacyText = view.findViewById(R.id.chat_item_intimacy_text);
        }

        static ImageView getCheckIcon(ConversationViewHolder holder) {
            return holder.checkIcon;
        }

        static TextView getIntimacyText(ConversationViewHolder holder) {
            return holder.intimacyText;
        }
    }
}
