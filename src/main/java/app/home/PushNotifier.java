/*
 * Shows local status-bar notifications for incoming chat messages, calls and tips, and cancels
 * them again. handlePush filters each message, cancels a pending call notification when the text
 * reports a missed call, then posts showNotification to the main looper one second later.
 * showNotification picks an Intent builder by message type, may start a ring, and posts to the
 * "fish_chat_push" channel using the sender's user id as the notification id. Static fields share
 * the singleton, the last call message and the NotificationManager, so cancelCallNotification acts
 * only after showNotification has stored a manager and a type-2 message has set pendingCallInfo.
 */
package app.home;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLCFImMsgInfo;
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean;

import app.helper.ActivityTracker;
import app.helper.PhoneRingPlayer;

import lk.CancelCallMessage;

import app.media.UserStore;
import app.media.DebugLog;
import app.media.ActivityUtils;
import app.media.AppConstants;

import org.greenrobot.eventbus.EventBus;
import collection.ListUtils;

import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.activity.RechargeActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.IMFunc;
import zyxd.ycm.live.utils.StatisticActivityLifecycleCallback;

public class PushNotifier {
    private static PushNotifier instance;
    /**
     * Assigned only in showNotification's type-2 branch and read by cancelCallNotification to find
     * the notification and caller to cancel.
     */
    private static TLCFImMsgInfo pendingCallInfo;
    /**
     * Set by every showNotification that gets past its early returns; cancelCallNotification sets
     * it back to null, so a second cancel does nothing until another notification is shown.
     */
    private static NotificationManager notificationManager;
    private static boolean isCalling = false;

    /**
     * Removes all of the app's notifications; does nothing when AppUtil has no context, and unlike
     * cancelNotification it leaves the stored calling info untouched.
     */
    public void cancelAllNotifications() {
        Context context = AppUtil.getContext();
        if (context != null) {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            managerCompat.cancelAll();
        }
    }

    /**
     * The stored calling info is cleared even when no context is available; the id should match
     * showNotification's, which is the user id passed through AppUtil.toInt.
     */
    public void cancelNotification(int id) {
        UserStore.INSTANCE.setNotifyCallingInfo("");
        Context context = AppUtil.getContext();
        if (context != null) {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            managerCompat.cancel(id);
        }
    }

    /**
     * Requires both a stored manager and a stored call; it then stops the ringtone, clears the
     * calling info, posts a CancelCallMessage with the caller id and code 5, and cancels the
     * notification whose id is that caller's converted user id.
     */
    private void cancelCallNotification() {
        if (null != notificationManager && pendingCallInfo != null) {
            DebugLog.debugInfo("语音电话消息：对方来电 取消通知：" + pendingCallInfo.getUserId() + " " + pendingCallInfo.getSenderName());
            PhoneRingPlayer.getInstance().clearRinging(); // 取消播放来电铃声
            UserStore.INSTANCE.setNotifyCallingInfo("");
            EventBus.getDefault().post(new CancelCallMessage(pendingCallInfo.getUserId(), 5));
            int notificationId = AppUtil.toInt(pendingCallInfo.getUserId());
            notificationManager.cancel(notificationId);
            // With the manager cleared the guard above fails, so the cancel event is posted once
            // per shown notification.
            notificationManager = null;
        }
    }

    /**
     * Reads back the call message saved by buildAnswerIntent; if one exists the stored calling
     * info is cleared and the answer screen is opened, otherwise nothing happens.
     */
    public void startPendingCall() {
        // 语音视频消息 二次校验
        DebugLog.debugInfo("音视频消息_校验");
        TLCFImMsgInfo info = ActivityUtils.loadImMsgInfo();
        if (info != null) {
            DebugLog.debugInfo("语音电话消息：对方来电 校验启动通话");
            UserStore.INSTANCE.setNotifyCallingInfo("");
            AppUtil.startAnswerActivity(info);
        }
    }

    /**
     * Creates the shared instance on first use; the lock covers only the construction.
     */
    public static PushNotifier getInstance() {
        if (null == instance) {
            synchronized (PushNotifier.class) {
                instance = new PushNotifier();
            }
        }
        return instance;
    }

    private PushNotifier() {
    }

    /**
     * Channels exist only from API 26, so older systems skip this; registering the same id again
     * does not change the importance the user already has.
     */
    private void createChannel(NotificationManager notificationManager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "消息通知";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String id = "fish_chat_push";
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 显示通知栏通知
     *
     * @param context
     * @param imMsgInfo
     * @param isForeground
     */
    private void showNotification(Context context, TLCFImMsgInfo imMsgInfo, boolean isForeground) {
        String senderName = imMsgInfo.getSenderName();
        int msgType = imMsgInfo.getMsgType();
        Intent intent = null;
        String message = "";
        String title = "";
        boolean isBrand = false;
        // Five brand checks feed isBrand, which is used only to drop type-1 messages further down.
        if (IMFunc.isBrandHuawei() || IMFunc.isBrandXiaoMi() || IMFunc.isBrandOppo() || IMFunc.isBrandVivo() || IMFunc.isBrandHonor()) {
            isBrand = true;
        }
        // Nothing is shown unless StatisticActivityLifecycleCallback reports the app as in the
        // background.
        if (!StatisticActivityLifecycleCallback.inBackground) {
            return;
        }

        if (isBrand && msgType == 1) {
            // 华为、小米、OPPO、vivo、荣耀的普通消息不走本地通知栏
            return;
        }

        // Type 1 uses the message intent, ring mode 2 and the sender as title; type 2 runs only
        // when allowCallNotify is set, stores the call and leaves the title empty; type 3 uses the
        // push intent, ring mode 3 and the sender as title; other types leave intent null and
        // message empty.
        switch (msgType) {
            case 1: //普通消息
                message = imMsgInfo.getMsg();
                intent = buildMessageIntent(context, imMsgInfo);
                PhoneRingPlayer.getInstance().onNotifyRing(context, 2);
                title = senderName;
                break;
            case 2: //来电
                if (!AppConstants.allowCallNotify) {
                    return;
                }
                message = imMsgInfo.getMsg();
                pendingCallInfo = imMsgInfo;
                intent = buildAnswerIntent(context, imMsgInfo);
                DebugLog.debugInfo("来电消息处理 通知栏响铃");
                AppConstants.lastCallUserId = imMsgInfo.getUserId();
                break;
            case 3: //提示 推送
                message = imMsgInfo.getMsg();
                intent = buildPushIntent(context, imMsgInfo);
                PhoneRingPlayer.getInstance().onNotifyRing(context, 3);
                title = senderName;
                break;
            default:
                break;
        }
        // A second background check, via ActivityTracker, that returns when it reports background;
        // by this point types 1 and 3 have already started their ring.
        if (ActivityTracker.isInBackground() == true) {
            // 不做任何处理
            return;
        }

        CharSequence htmlString;
        // For example "<b>hi</b>" becomes styled "hi"; an empty message is passed on unchanged.
        if (!TextUtils.isEmpty(message)) {
            //message 可能是带HTML代码的字符串，通过Html.fromHtml转换一下。
            htmlString = Html.fromHtml(message);
        } else {
            htmlString = message;
        }

        // Using the sender id means a newer notification from the same user replaces the older
        // one, and the cancel methods can target it by that id.
        int notificationId = AppUtil.toInt(imMsgInfo.getUserId());

        DebugLog.debugInfo("通知栏消息 推送：" + message);
        // Each builder sets a unique action from the current time, so intents never compare equal
        // and each PendingIntent carries its own extras instead of reusing an earlier one with
        // request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        String channel = "fish_chat_push";

        String channelId = channel;

        // On API 26 and above the channel's settings govern the sound; setSound applies on older
        // systems.
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notify); // 指定声音资源
        DebugLog.debugInfo("通知栏消息 推送：uri " + soundUri);
        // 获取NotificationManager对象
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 如果是Android 8.0以上的系统，创建Notification Channel
        createChannel(notificationManager);
        // Only type 2 and unknown types reach the untitled branch, which uses priority 1 (high);
        // the titled branch uses priority 2 (max); setDefaults(1) is the default-sound flag and
        // both dismiss on tap.
        if (TextUtils.isEmpty(title)) {
            // 创建通知
            Notification notification = new NotificationCompat.Builder(context, channelId)
                    .setChannelId(channel)
                    .setSound(soundUri) // 设置声音
                    .setContentText(htmlString)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setPriority(1)
                    .setAutoCancel(true).setCategory("IM").setDefaults(1).build();
            // 显示通知
            notificationManager.notify(notificationId, notification);
        } else {
            // 创建通知
            Notification notification = new NotificationCompat.Builder(context, channelId).setSound(soundUri).setChannelId(channel).setContentTitle(title)
                    .setContentText(htmlString)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setPriority(2)
                    .setCategory("IM").setAutoCancel(true).setDefaults(1).build();
            // 显示通知
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Picks the target screen by substring of the url, checked in order, so the first match wins;
     * for example a url containing "chatPage" opens SingleChatActivity, while an empty url or no
     * match falls back to MainActivity.
     */
    private Intent buildPushIntent(Context context, TLCFImMsgInfo info) {
        DebugLog.debugInfo("语音电话消息：对方来电 push系统");
        String actionHrefUrl = info.getUrl();
        Intent intent = null;
        if (!TextUtils.isEmpty(actionHrefUrl)) {
            if (actionHrefUrl.contains("homePage")) {
                // 首页Activity
                intent = new Intent(context, MainActivity.class);
            } else if (actionHrefUrl.contains("chatPage")) {
                // 聊天Activity
                intent = new Intent(context, SingleChatActivity.class);
            } else if (actionHrefUrl.contains("rechargePage")) {
                // 充值页面
                intent = new Intent(context, RechargeActivity.class);
            } else if (actionHrefUrl.contains("userInfoPage")) {
                intent = new Intent(context, PersonaHomeActivity.class);
                // The profile screen receives the user id as a long converted by toLongSafe.
                intent.putExtra("userId", ActivityUtils.toLongSafe(info.getUserId()));
            }
        }
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }
        // 单聊所需
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(String.valueOf(info.getUserId()));
        chatInfo.setChatName(info.getSenderName());
        chatInfo.setType(1);
        intent.putExtra("chat_info", chatInfo);
        intent.putExtra("fromPage", "notify");
        intent.putExtra("myselfId", info.getMyselfId());
        // 判断当前提示消息是否包含跳转类型
        if (ListUtils.isNotEmpty(info.getContentHrefList())) {
            // 拿第一个
            TLDCTipsHrefListBean tipsHrefListBean = info.getContentHrefList().get(0);
            DebugLog.debugInfo("当前提示消息跳转类型：contentHrefList:" + tipsHrefListBean.toString());
            intent.putExtra("content_href", tipsHrefListBean);
        }
        DebugLog.debugInfo("当前用户的id:" + info.getUserId());
        // The timestamp action keeps PendingIntents apart (see showNotification); the flags start
        // a fresh task, as needed when launching from outside an activity.
        intent.setAction("" + System.currentTimeMillis());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * A non-empty group id gives group chat info (type 2) keyed by group id; otherwise single chat
     * (type 1) keyed by user id; MainActivity is always the target.
     */
    private Intent buildMessageIntent(Context context, TLCFImMsgInfo info) {
        DebugLog.debugInfo("语音电话消息：对方来电 push文案");
        Intent intent = new Intent(context, MainActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        if (!TextUtils.isEmpty(info.getGroupId())) {
            chatInfo.setId(info.getGroupId());
            chatInfo.setType(2);
        } else {
            chatInfo.setId(String.valueOf(info.getUserId()));
            chatInfo.setType(1);
        }
        chatInfo.setChatName(info.getSenderName());
        intent.putExtra("userId", info.getUserId());
        intent.putExtra("groupId", info.getGroupId());
        intent.putExtra("userName", info.getSenderName());
        intent.putExtra("myselfId", info.getMyselfId());
        intent.putExtra("chat_info", chatInfo);
        intent.putExtra("fromPage", "notify");
        intent.setAction("" + System.currentTimeMillis());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Unlike the other builders this one sets no task flags, and as a side effect it saves the
     * message, which is what startPendingCall later loads.
     */
    private Intent buildAnswerIntent(Context context, TLCFImMsgInfo info) {
        DebugLog.debugInfo("语音电话消息：对方来电 push通话");

        DebugLog.debugInfo("启动AnswerActivity 3");
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("user_avatar", info.getIcoUrl());
        intent.putExtra("user_nick", info.getSenderName());
        intent.putExtra("user_id", info.getUserId());
        intent.putExtra("video_type", info.getCallType());
        intent.putExtra("fromPage", "notify");
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.setAction("" + System.currentTimeMillis());
        intent.putExtra("gender", info.getGender());
        intent.putExtra("myselfId", info.getMyselfId());

        // 保存消息
        ActivityUtils.saveImMsgInfo(info);
        return intent;
    }

    /**
     * Always passes false for isForeground, which showNotification does not read.
     */
    private void showNotificationDelayed(Context context, TLCFImMsgInfo info) {
        showNotification(context, info, false);
    }

    /**
     * Drops null messages, messages with empty text, and non-type-3 messages with no user id; for
     * example a type-3 tip without a user id passes while a type-1 message without one is dropped.
     */
    public void handlePush(Context context, TLCFImMsgInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.equals(info.getMsgType() + "", "3")) {
            if (TextUtils.isEmpty(info.getUserId())) {
                DebugLog.debugInfo("消息推送解析 不推送空用户id");
                return;
            }
        }

        if (TextUtils.isEmpty(info.getMsg())) {
            DebugLog.debugInfo("消息推送解析 不推送空用户消息");
            return;
        }

        // 是否在前台
        boolean isForeground = ActivityTracker.isInBackground();

        DebugLog.debugInfo("当前提示消息类型：是否在前台：" + isForeground);
        if (isForeground) {
            DebugLog.debugInfo("当前提示消息类型：前台不展示");
            return;
        }
        DebugLog.debugInfo("当前提示消息类型：是否在聊天页面：" + AppConstants.onChatPage);
        // Messages are also dropped while the chat page flag is set.
        if (AppConstants.onChatPage) {
            DebugLog.debugInfo("当前提示消息类型：聊天页不展示");
            return;
        }
        DebugLog.debugInfo("当前提示消息类型：isOnChat:" + AppConstants.onChatPage);

        DebugLog.debugInfo("当前提示消息类型：" + info.getMsgType() + " isCallIng:" + isCalling + "_" + Thread.currentThread().getName());
        // Text containing either missed-call phrase first removes the ringing call notification
        // and its sound before the new notification is posted.
        if (!TextUtils.isEmpty(info.getMsg()) && (info.getMsg().contains("未接视频通话") || info.getMsg().contains("未接语音通话"))) {
            cancelCallNotification();
        }
        // The one-second delay on the main looper means showNotification's own checks run later,
        // against the app state at that moment, with context and info captured by the lambda.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showNotificationDelayed(context, info);
        }, 1000);
    }
}
