package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCSystemSecretaryRes;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.tencent.imsdk.message.IMMessageUtil;
import com.tencent.imsdk.message.Message;

import app.chat3.SecretaryMessageManager;
import app.media.Logger;

/**
 * 系统账号会话（如系统通知）：解析其最后一条消息得到推送标题与内容，并负责全部标为已读
 */
public class SystemConversationManager {

    private static final SystemConversationManager instance = new SystemConversationManager();

    private IMConversation conversation;
    private String pushTitle;
    private String pushContent;

    public static SystemConversationManager getInstance() {
        return instance;
    }

    /**
     * 解析系统会话的最后一条消息：消息体为系统通知 JSON 时取其标题与正文，否则内容取消息文本
     */
    public synchronized void parse(IMConversation conversation) {
        this.conversation = conversation;
        Message message = conversation == null ? null : conversation.getLastMessage();
        if (message == null) return;
        String text = SecretaryMessageManager.getInstance().extractMessageText(message);
        pushContent = text;
        pushTitle = conversation.getC2cNickname();
        if (!TextUtils.isEmpty(text) && text.trim().startsWith("{")) {
            try {
                TLDCSystemSecretaryRes res = new Gson().fromJson(text, TLDCSystemSecretaryRes.class);
                if (res != null && !TextUtils.isEmpty(res.getMsgTitle())) {
                    pushTitle = res.getMsgTitle();
                    pushContent = res.getMsgContent();
                }
            } catch (Exception e) {
                Logger.flowError("系统消息解析失败：" + e.getMessage());
            }
        }
        if (TextUtils.isEmpty(pushTitle)) pushTitle = "系统消息";
    }

    public synchronized String getPushTitle() {
        return pushTitle;
    }

    /**
     * type 只用于日志
     */
    public void getPushContent(CallbackString callback, int type) {
        Logger.flowError("系统消息推送内容 type:" + type);
        String content;
        synchronized (this) {
            content = pushContent;
        }
        if (callback != null) callback.onBack(content == null ? "" : content);
    }

    /**
     * 系统会话全部标为已读
     */
    public void updateAllRead() {
        for (String userId : ConversationAppHelper.getSystemUserId()) {
            IMMessageUtil.setRead(userId);
        }
        synchronized (this) {
            if (conversation != null && !TextUtils.isEmpty(conversation.getC2cUserID())) {
                IMMessageUtil.setRead(conversation.getC2cUserID());
            }
        }
    }

    public synchronized void recycleRes() {
        conversation = null;
        pushTitle = null;
        pushContent = null;
    }
}
