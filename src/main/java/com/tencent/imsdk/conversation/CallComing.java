/*
 * Turns call-signal custom messages from IM conversations into call events and acts on them. parse
 * takes the last element of a conversation's last message and keeps it only if it is a fresh
 * custom element. It decodes that element's JSON into TLCFCallBaseInfo and dispatches a
 * TLCFEventCallData through EventCallbackHolder. acceptCallEvent then opens AnswerActivity for a
 * new incoming call (action 1). For later actions from the user in the current call, it clears
 * ringing, resets shared call state, shows a toast and reposts the action on EventBus. Static
 * toast guards and AppConstants.callingUserId carry state between these steps; doCall resets the
 * guards and sets the user id, so later actions depend on it having run.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.jaltavel.baselibrary.bean.TLCFCallBaseInfo;
import com.jaltavel.baselibrary.eventbus.TLCFEventCallData;
import com.jaltavel.baselibrary.eventbus.TLCFEventCalling;

import app.helper.ActivityTracker;
import app.helper.EventCallbackHolder;
import app.helper.PhoneRingPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import lk.CancelCallMessage;

import app.media.AppConstants;
import app.media.DebugLog;
import app.media.ToastUtil;
import app.media.UserStore;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.AnswerActivity;

/**
 * 接收消息
 */
public class CallComing {
    private static final String TAG = "来电消息处理：";
    /**
     * One-shot guards: each of these four is reset to 0 in doCall for every incoming call that
     * passes the busy check, and set to 1 when its toast is shown, so each toast appears at most
     * once per call.
     */
    private static int timeoutState = 0;
    private static int refuseState = 0;
    private static int cancelState = 0;
    private static int callFinishState = 0;

    /**
     * 解析im消息，来电消息处理
     */
    public static void acceptCallEvent(Activity activity, TLCFEventCallData info) {
        DebugLog.flowError(TAG + "处理通话信息");
        if (info == null) {
            DebugLog.flowError(TAG + "info null");
            return;
        }
        String userId = info.getId();
        if (TextUtils.isEmpty(userId)) {
            DebugLog.flowError(TAG + "userId empty");
            return;
        }

        int actionType = info.getActionType();
        long timeStamp = info.getTimeStamp();
        // 第一次操作 来电
        if (actionType == 1) {
            DebugLog.flowError(TAG + "来电了");
            // A signal 30 or more seconds old is ignored, so a delayed push cannot open the answer
            // screen.
            boolean isOutCallTime = isOutCallTime(timeStamp);// 判断是否超时 防止延迟操作
            if (!isOutCallTime) {
                doCall(activity, info);
            } else {
                DebugLog.flowError(TAG + "来电已经超时");
            }
        }
        else {
            // Follow-up actions apply only to the user recorded in callingUserId by doCall;
            // signals from anyone else are logged and dropped.
            if (userId.equals(AppConstants.callingUserId)) {
                DebugLog.flowError(TAG + "处理电话操作");
                doAction(info);
            }
            else {
                DebugLog.flowError(TAG + "非电话中用户，不操作:" + AppConstants.callingUserId + "_" + userId);
            }
        }
    }

    private static void doAction(TLCFEventCallData info) {
        int actionType = info.getActionType();
        // 第二次操作 对方忙线中
        if (actionType == 7) {
            // Busy (7) returns early, so unlike every other action it never reaches the
            // TLCFEventCalling post at the end.
            PhoneRingPlayer.getInstance().clearRinging();
            DebugLog.flowError(TAG + "忙线中");
            UserStore.INSTANCE.setNotifyCallingInfo("");
            return;
        }

        // 第二次操作 取消
        if (actionType == 2) {
            // Cancel, timeout and finish clear backgroundCallInfo; refuse (4) leaves it as it is.
            backgroundCallInfo = null;
            IMAgent.callingType = 0;
            PhoneRingPlayer.getInstance().clearRinging();
            UserStore.INSTANCE.setNotifyCallingInfo("");
            DebugLog.flowError("已取消");
            // cancelToastState 1 shows the cancelled toast and moves the state to 2, which blocks
            // both branches. Only state 0 with cancelState 0 shows the other-side-cancelled toast,
            // once per call.
            if (AppConstants.cancelToastState == 1) {
                AppConstants.cancelToastState = 2;
                ToastUtil.showMessage("已取消");
            }
            if (AppConstants.cancelToastState == 0 && cancelState == 0) {
                cancelState = 1;
                ToastUtil.showMessage("对方已取消");
            }

        }
        // 第二次操作 允许
        if (actionType == 3) {
            AppConstants.incomingCallPending = false;
            PhoneRingPlayer.getInstance().clearRinging();
            // Accept tells listeners through a CancelCallMessage for this user with code 0.
            CancelCallMessage message = new CancelCallMessage(info.getId(), 0);
            EventBus.getDefault().post(message);
        }
        // 第二次操作 拒绝
        if (actionType == 4) {
            IMAgent.callingType = 0;
            UserStore.INSTANCE.setNotifyCallingInfo("");
            PhoneRingPlayer.getInstance().clearRinging();
            DebugLog.flowError("已拒绝");
            // Same two-branch toast scheme as cancel, using refuseToastState and refuseState.
            if (AppConstants.refuseToastState == 1) {
                AppConstants.refuseToastState = 2;
                ToastUtil.showMessage("已拒绝");
            }
            if (AppConstants.refuseToastState == 0&& refuseState == 0) {
                refuseState = 1;
                ToastUtil.showMessage("对方正忙，请稍后再试");
            }
        }
        // 第二次操作 超时
        if (actionType == 5) {
            IMAgent.callingType = 0;
            backgroundCallInfo = null;
            UserStore.INSTANCE.setNotifyCallingInfo("");
            PhoneRingPlayer.getInstance().clearRinging();
            // The timeout toast shows once per call, guarded by timeoutState.
            if (timeoutState == 0) {
                timeoutState = 1;
                ToastUtil.showMessage("通话超时");
            }
        }
        // 第二次操作 通话结束
        if (actionType == 6) {
            DebugLog.flowError(TAG + "通话结束");
            UserStore.INSTANCE.setNotifyCallingInfo("");
            IMAgent.callingType = 0;
            PhoneRingPlayer.getInstance().clearRinging();
            backgroundCallInfo = null;
            // Only the first finish signal per call resets callStatus and callActive and shows the
            // toast; repeats still clear ringing and the notify info above.
            if (callFinishState == 0) {
                callFinishState = 1;
                IMAgent.callingType = 0;
                AppConstants.callStatus = 0;
                AppConstants.callActive = false;
                ToastUtil.showMessage("通话结束");
            }
        }
        DebugLog.error(">>>>>>>>>>>>异常挂断TEST EventCalling"+actionType);
        // Every action except busy reaches here, including accept and any unknown code, and is
        // reposted as TLCFEventCalling with the same action type.
        TLCFEventCalling eventCalling = new TLCFEventCalling();
        eventCalling.setActionType(actionType);
        EventBus.getDefault().post(eventCalling);
    }

    private static void doCall(Activity activity, TLCFEventCallData info) {
        // Checked before the guard reset, so a second incoming call during a call cannot reset the
        // current call's toast guards.
        if (ActivityTracker.isInCall() || AppConstants.callBusy) {
            DebugLog.flowError(TAG + "正在通话中");
            return;
        }

        timeoutState = 0;
        refuseState = 0;
        cancelState = 0;
        callFinishState = 0;
        AppConstants.cancelToastState = 0;
        AppConstants.refuseToastState = 0;
        // The guards are already reset when this returns, but isCalling, incomingCallPending and
        // callingUserId stay unchanged.
        if (activity == null || activity.isFinishing()){
            DebugLog.flowError(TAG + "启动通话界面:activity=null");
            return;
        }
        IMAgent.isCalling = true;
        AppConstants.incomingCallPending = true;
        DebugLog.flowError(TAG + "启动AnswerActivity call");
        Intent intent = new Intent(activity, AnswerActivity.class);

        intent.putExtra("user_avatar", info.getIcon());
        intent.putExtra("user_nick", info.getName());
        intent.putExtra("user_id", info.getId());
        intent.putExtra("video_type", info.getCallType());
        intent.putExtra("enter_time", System.currentTimeMillis());
        // The gender extra is the flip of the cached sex: 0 becomes 1, and any other value becomes
        // 0.
        intent.putExtra("gender", CacheData.INSTANCE.getMSex()==0?1:0);

        try {
            boolean isBackground = ActivityTracker.isInBackground();
            // isInBackground() is false while the app is in the background, so the call info is
            // kept in backgroundCallInfo there and cleared in the foreground.
            if (!isBackground) {
                backgroundCallInfo = info;
                DebugLog.flowError(TAG + "启动通话界面:后台");
            } else {
                backgroundCallInfo = null;
            }
            DebugLog.flowError(TAG + "启动通话界面");
            // Set just before the screen starts; acceptCallEvent uses it to route later actions
            // from this caller.
            AppConstants.callingUserId = info.getId();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A 10-digit timestamp is treated as seconds and the clock is divided to match: a stamp 30
     * seconds behind the current second returns true, 29 returns false. For any other length, the
     * clock stays in milliseconds and the difference is still compared with 30.
     */
    public static boolean isOutCallTime(long timeStamp) {
        long time = System.currentTimeMillis();
        if (String.valueOf(timeStamp).length() == 10) {
            time = time / 1000;
        }
        return time - timeStamp >= 30;
    }

    /**
     * Set in doCall when isInBackground returns false, and cleared on cancel, timeout and finish;
     * it is public and static, so it outlives any one activity.
     */
    public static TLCFEventCallData backgroundCallInfo = null;

    public static void parse(Conversation info, int callType) {
        if (info == null) {
            return;
        }
        // 获取用户id和昵称
        String userId = info.getC2cUserID();
        String userNick = info.getC2cNickname();


        // Both id and nickname are required because they become the event's id and name.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userNick)) {
            return;
        }
        Message lastMsg = info.getLastMessage();
        if (lastMsg == null) return;

        List<MessageBaseElement> elements = lastMsg.getMessageBaseElements();
        if (elements == null) {
            return;
        }
        int count = elements.size();
        if (count <= 0) {
            return;
        }
        // Only the last element of the last message is examined; earlier elements are ignored.
        MessageBaseElement base = elements.get(count - 1);
        if (base == null) return;

        if (base instanceof CustomElement) {
            CustomElement element = (CustomElement) base;
            byte[] bytes = element.getData();
            if (bytes == null) return;

            long timeStamp = lastMsg.getTimestamp();
            long time = System.currentTimeMillis();
            // Same freshness rule as isOutCallTime, applied before decoding so stale signals are
            // never parsed.
            if (String.valueOf(timeStamp).length() == 10) {
                time = time / 1000;
            }
            if (time - timeStamp >= 30) {
                // 超过30秒,来电失效
                return;
            }
            // Decoded with the platform default charset.
            String content = new String(bytes);
            DebugLog.flowError(TAG + "内容信息：" + content);
            DebugLog.flowError(TAG + "内容信息标签电话：" + callType);
            parseContent(info,content, timeStamp, callType);
        }

    }

    private static void parseContent(Conversation info,String content, long timeStamp, int callType) {
        DebugLog.flowError(TAG + "内容：" + content);
        TLCFCallBaseInfo callInfo = null;
            // Malformed JSON is logged and leaves callInfo null, which ends processing.
            try {
                callInfo = new Gson().fromJson(content, TLCFCallBaseInfo.class);
            } catch (Exception e) {
                DebugLog.flowError(TAG + "异常解析");
                e.printStackTrace();
            }
            if (callInfo == null) {
                DebugLog.flowError(TAG + "电话类型：call info null");
                return;
            }

            int imCallType = callInfo.getImCallType();
            DebugLog.flowError(TAG + "flag电话类型：" + imCallType);
            // A value of -1 for either the call type or the action type stops the signal here.
            if (imCallType == -1) {
                return;
            }

            int imActionType = callInfo.getImActionType();
            DebugLog.flowError(TAG + "flag电话操作类型：" + imActionType);
            if (imActionType == -1) {
                return;
            }
            // Set only once both fields are valid, just before dispatch.
            AppConstants.hasCallMessage = true;
            DebugLog.flowError(TAG + "flag电话发送消息:" + callType);

            // The callType argument is only logged; the event takes its call type from the JSON
            // and its identity from the conversation.
            TLCFEventCallData data = new TLCFEventCallData();
            data.setCallType(imCallType);
            data.setTimeStamp(timeStamp);
            data.setActionType(imActionType);
            data.setId(info.getC2cUserID());
            data.setIcon(info.getC2cFaceUrl());
            data.setName(info.getC2cNickname());

            EventCallbackHolder.dispatch(data);
        DebugLog.error(">>>>>>>>>>>>异常挂断TEST "+imCallType+">>"+data);
    }
}
