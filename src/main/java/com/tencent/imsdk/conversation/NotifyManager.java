/*
 * Turns an incoming one-to-one IM message into an in-app notification record, or into a ringtone
 * when ActivityTracker reports the app in background. The public entry parser() drops unsuitable
 * messages, then routes by the first element's type: text, image and sound become text notices,
 * while custom payloads are split into system notices, friend-online notices, gift notices and
 * call notices. Each branch ends in one of the startPush* builders, which fill a TLCFImMsgInfo and
 * hand it to ImMsgDispatcher. The class holds no state of its own; it reads the current user ID,
 * page and app state from helper singletons on each call.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageOfflinePushInfo;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;
import com.jaltavel.baselibrary.bean.TLCFImMsgInfo;
import com.jaltavel.baselibrary.bean.TLDCSystemMsg;

import app.helper.ActivityTracker;
import app.helper.ImMsgDispatcher;
import app.helper.PhoneRingPlayer;

import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.KvStore;

import java.util.List;

import message.Base64Decoder;

import logging.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.chat.data.bean.TLCFCallBean;

public class NotifyManager {


    private static final String TAG = "消息推送解析：";


    /**
     * Returns the custom element's raw bytes decoded with the platform default charset, or "" for
     * a null message, a non-custom element or an empty payload, so callers never receive null from
     * this path.
     */
    private static String customContent(Message message, MessageBaseElement tui) {
        if (message == null) return "";
        if (tui instanceof CustomElement ele) {
            byte[] ed = ele.getData();
            if (ed != null && ed.length > 0) {
                String sData = new String(ed);
                PushLog.log(TAG + "自定义消息内容：" + sData);
                return sData;
            }
        }
        return "";
    }

    /**
     * Image and sound elements fall through to customContent and yield "", which is why parser()
     * uses placeholder labels for them instead of this content.
     */
    public static String getContent(Message message, MessageBaseElement tui) {
        if (tui instanceof TextElement ele) {
            return ele.getTextContent();
        } else {
            return customContent(message, tui);
        }
    }

    /**
     * Rings once only when every guard passes: not on the chat page, sender not "notify_tips_new",
     * no group ID, ActivityUtils.isCachedFlagA() true and at least one unread message; a zero
     * unread count logs but stays silent.
     */
    private static void newMsgRing(Message message, long totalUnreadCount) {
        // 需要播放声音
        if (ActivityTracker.isOnPage("ChatActivity")) {// 在聊天页面不需要播放铃音
            return;
        }
        if ("notify_tips_new".equals(message.getSenderUserID())) {// 通知栏消息 不提示
            DebugLog.flowError("通知栏消息 好友上线消息不提示");
            return;
        }
        if (!TextUtils.isEmpty(message.getGroupID())) {
            return;
        }
        if (ActivityUtils.isCachedFlagA()) {
            DebugLog.flowError("通知栏消息 消息声音提示,未读数:" + totalUnreadCount);
            if (totalUnreadCount > 0) {
                PhoneRingPlayer.getInstance().onNotifyRing(ActivityHolder.getFragmentActivity(), 1);
            }
        }
    }

    /**
     * The order of the substring checks matters: a payload holding both the friend-online phrase
     * and "chatGift" is treated as friend-online, and only payloads matching neither reach call
     * parsing.
     */
    private static void parseChatMsg(Message message, String content) {
        if (content.contains("亲密好友上线了")) {
            PushLog.log(TAG + "push friend login");
            parseFriendOnline(content);
        } else if (content.contains("chatGift")) {
            PushLog.log(TAG + "push gift");
            startPushTextMsg(message, "[礼物]");
        } else {
            // A "SameCity" marker stores a per-sender flag and then still continues to call
            // parsing, so the same payload can also raise a call notice or the offline-push
            // fallback.
            if (content.contains("SameCity")) {
                String userId = message.getSenderUserID();
                if (!TextUtils.isEmpty(userId)) {
                    String sameCity = FamilyCache.INSTANCE.buildUserKey("key_same_city", userId);
                    KvStore.INSTANCE.putBool(sameCity, true);
                }
            }
            parseMsgCall(message, content);
        }
    }

    /**
     * A payload is routed to system handling when it contains "background_push" or the sender ID
     * is exactly "administrator"; everything else is handled as chat content.
     */
    private static void parseCustomMsg(Message message, String content) {
        if (content.contains("background_push")
                || TextUtils.equals("administrator", message.getSenderUserID())) {
            PushLog.log(TAG + "message parse system info");
            parseSystemMsg(message, content);
        } else {
            PushLog.log(TAG + "message parse custom info");
            parseChatMsg(message, content);
        }
    }

    /**
     * Malformed JSON is only printed and produces no notice; missing keys become "" through
     * optString, so the text reads with an empty name rather than failing.
     */
    private static void parseFriendOnline(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String userId = obj.optString("userId");
            String content = "你的亲密好友" + obj.optString("username") + "上线了！";
            startPushFriendTextMsg(userId, content, "亲密好友上线啦");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void parseMsgCall(Message message, String content) {
        // When the payload cannot be read as a call bean, the sender's offline-push description is
        // shown instead; a message without push info produces nothing.
        TLCFCallBean bean = Base64Decoder.parseCallBean(content);// 判断数据
        if (bean == null) {
            PushLog.log(TAG + "call info null");
            if (message.getOfflinePushInfo() != null)
                startPushTextMsg(message, message.getOfflinePushInfo().getDescription());
            return;
        }
        // Compares the inviter with the current user ID rendered as a string, so calls this user
        // started never notify.
        if (String.valueOf(AppConfig.INSTANCE.getMUserId2()).equals(bean.getInviter())) {// 发起方不处理
            return;
        }
        String msg = "";
        int type = bean.getCalledType();
        // Called types 1 and 3 are labelled voice and every other value video; for example type 3
        // with event 2 yields "[未接语音通话]".
        String t = (type == 1 || type == 3) ? "语音" : "视频";
        PushLog.log(TAG + "call event type:" + bean.getEventType());
        if (bean.getEventType() == 0) {// 0=对方给你来电
            PushLog.log(TAG + "对方来电");
            msg = "邀请你" + t + "通话";
        }
        if (bean.getEventType() == 2) {// 2=对方取消了通话
            PushLog.log(TAG + "对方来电取消");
            msg = "[未接" + t + "通话]";
        }
        if (bean.getEventType() == 3) { // 3=对方来电超时
            PushLog.log(TAG + "对方来电超时");
            msg = "[未接" + t + "通话]";
        }
        // Event types other than 0, 2 and 3 leave msg empty, so nothing is dispatched for them.
        if (!TextUtils.isEmpty(msg)) {
            startPushCallMsg(message, msg, type);
        }
    }

    /** 系统消息通知 */
    private static void parseSystemMsg(Message message, String content) {
        try {
            // The org.json parse runs first so malformed content hits the JSONException catch
            // before Gson sees it; Gson then maps the same text into TLDCSystemMsg for its content
            // links.
            JSONObject obj = new JSONObject(content);
            String pushUrl = obj.optString("jumpUrl");
            String tPushId = obj.optString("userId");
            MessageOfflinePushInfo pushInfo = message.getOfflinePushInfo();
            String title = "", msg = "";
            if (pushInfo != null) {
                title = pushInfo.getTitle();
                msg = pushInfo.getDescription();
            }
            // The visible text comes only from the offline-push description, not from the JSON, so
            // a system payload without a description is dropped.
            if (TextUtils.isEmpty(msg)) {
                PushLog.log(TAG + "parseSystemMsg pushContent=null");
                return;
            }
            TLDCSystemMsg tlDcSystemMsg = new Gson().fromJson(content, TLDCSystemMsg.class);
            PushLog.log(TAG + "系统消息推送内容" + "parseSystemMsg pushTitle：" + title);
            PushLog.log(TAG + "系统消息推送内容" + "parseSystemMsg pushContent：" + msg);
            startPushSystemTextMsg(msg, tPushId, pushUrl, title, tlDcSystemMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void parseTextMsg(Message message, String content) {
        // Empty text is skipped so no blank notice is dispatched.
        if (!TextUtils.isEmpty(content)) {
            startPushTextMsg(message, content);
        }
    }

    /**
     * Filters run in a fixed order: null, own message, group message, stale message, empty element
     * list, match or media payload, then app state, and only after that the element type.
     */
    public static void parser(Message message, long totalUnreadCount) {
        DebugLog.flowError(TAG + "开始");
        if (message == null) {
            PushLog.log(TAG + "message null");
            return;
        }
        if (message.isMessageSender()) {// 发送方不管
            PushLog.log(TAG + "message isSelf");
            return;
        }
        if (!TextUtils.isEmpty(message.getGroupID())) {
            PushLog.log(TAG + "message isSelf");
            return;
        }
        long msgTime = message.getTimestamp();
        String ts = String.valueOf(msgTime);
        long cTime = System.currentTimeMillis();
        // A 10-digit timestamp is read as seconds, so the clock is scaled down to match; for
        // example msgTime 1000000000 against cTime 1000000012 gives 12, which is at least 10, so
        // the message is dropped.
        if (ts.length() == 10) {
            cTime = cTime / 1000;
        }
        if (cTime - msgTime >= 10) {// 不推送10秒之前的消息
            PushLog.log(TAG + "message not live");
            return;
        }
        List<MessageBaseElement> elem = message.getMessageBaseElements();
        if (elem == null || elem.size() == 0) {
            PushLog.log(TAG + "message null");
            return;
        }
        MessageBaseElement tui = elem.get(0);
        if (tui == null) {
            return;
        }
        String content = getContent(message, tui);// 消息内容
        DebugLog.flowError("后台推送消息内容：" + content);
        // These two markers are checked before the app-state branch, so such payloads neither ring
        // nor notify.
        if (content != null && (content.contains("QUICK_MATCH_PUSH") || content.contains("Get_Media"))) {// 匹配消息
            return;
        }
        // When isInBackground() is true only the ringtone path runs and the method returns without
        // dispatching any notice.
        if (ActivityTracker.isInBackground()) {
            PushLog.log(TAG + "message onFront");
            newMsgRing(message, totalUnreadCount);
            return;
        }

        String senderId = message.getSenderUserID();// 发送方不管
        // A second self check against the cached user ID string, used in addition to
        // isMessageSender() above.
        if (!TextUtils.isEmpty(senderId) && senderId.equals(ActivityUtils.getUserIdString())) {
            PushLog.log(TAG + "message sender isSelf");
            return;
        }
        DebugLog.flowError("后台推送消息内容,推送者："+message.getSenderUserID());
        if (tui instanceof TextElement) {// 1、消息类型为文本推送，直接推送文本内容
            PushLog.log(TAG + "push text");
            parseTextMsg(message, ((TextElement) tui).getTextContent());
        } else if (tui instanceof ImageElement) {// 2、消息类型为图片，需要文案推送，直接推送提示
            PushLog.log(TAG + "push image");
            startPushTextMsg(message, "[图片]");
        } else if (tui instanceof SoundElement) {// 3、消息类型为语音，需要文案推送，直接推送提示
            PushLog.log(TAG + "push voice");
            startPushTextMsg(message, "[语音]");
        } else {
            // Custom elements with no decoded payload are dropped here, since they cannot be
            // classified.
            if (TextUtils.isEmpty(content)) {
                PushLog.log(TAG + "message content is empty");
                return;
            }
            parseCustomMsg(message, content);
        }
    }

    // 通话消息
    private static void startPushCallMsg(Message imMsg, String message, int type) {
        // The sender's nickname is prefixed to the call text rather than set as sender name, and
        // msgType 2 marks the record as a call notice.
        String userId = imMsg.getSenderUserID();
        String senderName = imMsg.getNickName();
        TLCFImMsgInfo info = new TLCFImMsgInfo();
        info.setUserId(userId);
        info.setMsgType(2);// 通话
        info.setCallType(type);
        info.setMsg(senderName + message);
        info.setMsgTimeStamp(imMsg.getTimestamp());
        info.setMyselfId(ActivityUtils.getUserIdCached());
        DebugLog.flowError("消息推送：" + userId + " " + senderName + " " + message + " ");
        ImMsgDispatcher.dispatch(info);
    }

    // 文本消息
    private static void startPushFriendTextMsg(String userId, String message, String senderName) {
        // The userId and name come from the online payload rather than from an IM message, so no
        // timestamp is set; the senderName argument carries a fixed headline text.
        TLCFImMsgInfo info = new TLCFImMsgInfo();
        info.setUserId(userId);
        info.setMsgType(1);
        info.setMsg(message);
        info.setSenderName(senderName);
        info.setMyselfId(ActivityUtils.getUserIdCached());
        DebugLog.flowError("消息推送：" + userId + " " + senderName + " " + message + " ");
        ImMsgDispatcher.dispatch(info);
    }

    // 系统消息通知
    private static void startPushSystemTextMsg(String message, String systemId, String jumpUrl, String title, TLDCSystemMsg tlDcSystemMsg) {
        // msgType 3 marks a system notice; the user ID is the JSON userId rather than the message
        // sender, and the title is placed in the sender-name slot.
        TLCFImMsgInfo info = new TLCFImMsgInfo();
        info.setUserId(systemId);
        info.setMsgType(3);
        info.setUrl(jumpUrl);
        info.setMsg(message);
        info.setSenderName(title);
        info.setMyselfId(ActivityUtils.getUserIdCached());
        // Content links are copied only when Gson produced a body; otherwise the list is left
        // unset.
        if (tlDcSystemMsg != null && tlDcSystemMsg.getBody() != null)
            info.setContentHrefList(tlDcSystemMsg.getBody().getContentHrefList());
        DebugLog.flowError("消息推送 开始推送系统信息：" + "startPushSystemTextMsg" + systemId + "  " + message + " " + jumpUrl);
        ImMsgDispatcher.dispatch(info);
    }

    // 文本消息
    private static void startPushTextMsg(Message imMsg, String message) {
        // Shared by the text, image, voice, gift and offline-fallback paths; msgType 1 marks plain
        // text, and the message timestamp is copied as-is, whether in seconds or milliseconds.
        String userId = imMsg.getSenderUserID();
        String senderName = imMsg.getNickName();
        TLCFImMsgInfo info = new TLCFImMsgInfo();
        info.setGroupId(imMsg.getGroupID());
        info.setUserId(userId);
        info.setMsgType(1);
        info.setMsg(message);
        info.setSenderName(senderName);
        info.setMsgTimeStamp(imMsg.getTimestamp());
        info.setMyselfId(ActivityUtils.getUserIdCached());
        DebugLog.flowError("消息推送解析：消息推送：" + userId + " " + senderName + " " + message + " ");
        ImMsgDispatcher.dispatch(info);
    }
}
