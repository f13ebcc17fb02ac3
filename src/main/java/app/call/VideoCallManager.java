/*
 * Keeps the app-wide state of incoming video calls in static fields and drives it from one IM
 * signaling listener. initSignaling registers that listener and reopens the answer screen from
 * cached call info. A new invitation first fetches server time, then passes through busy, dating
 * and parse checks into processInvitation, which records callerId, invitedId and videoType before
 * startIncomingCall opens the answer screen. The cancel, timeout and reject callbacks compare
 * their invite id with invitedId before hanging up, so a stale signal for another call only gets
 * logged. hangUpCall, recycleCallResources and releaseSignaling clear the shared fields, the
 * cached call info and AppConstants.callAnswering in different amounts.
 */
package app.call;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCServerTimeRes;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.eventbus.TLCFEventCalling;

import app.helper.MediaVoiceManager;
import app.helper.ObjectCallbackHolder;
import app.helper.PhoneRingPlayer;

import java.util.List;

import lk.CancelCallMessage;

import lantaren.QuickMatchState;

import app.home.PushNotifier;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.Logger;
import app.media.ToastUtil;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

public class VideoCallManager {

    private static String logTag = "视频通话流程_IM初始化流程_";

    /**
     * Broadest reset short of dropping the listener: it clears the answering flag, invitedId and
     * the call cache, then recycles caller state.
     */
    public static void resetCall() {
        Logger.flowError(logTag + "EXIST");
        AppConstants.callAnswering = false;
        invitedId = "";
        CallCacheHelper.clearCallCache();
        recycleCallResources();
    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * Set from cached call info, from callInfoCallback or from a parsed invitation;
     * recycleCallResources puts it back to 0.
     */
    private static int videoType;

    static int getVideoType() {
        return videoType;
    }

    /**
     * Restarts ringing from a clean state by clearing the PhoneRingPlayer ring before
     * MediaVoiceManager starts its own. The inviter id goes in as user_id, and NEW_TASK is needed
     * because the intent starts from the application context. A failed start is printed and not
     * rethrown.
     */
    private static void launchAnswerActivity(CallBean callBean, String callAgent) {
        PhoneRingPlayer.getInstance().clearRinging();
        final MediaVoiceManager mInstance = MediaVoiceManager.getInstance();
        mInstance.startRing();

        Logger.flowError(logTag + "启动AnswerActivity callAgent3:" + callAgent);
        Logger.flowError(logTag + "RECEIVER_MSG_启动AnswerActivity callAgent3:" + callAgent);
        Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
        intent.putExtra("user_id", callAgent);
        intent.putExtra("video_type", callBean.getVideoType());
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.putExtra("gender", getOppositeGender());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Logger.error(logTag + "调起电话接听");
            ActivityUtils.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflects startCall, which only setCallerId turns on and recycleCallResources turns off.
     */
    static boolean isCallActive() {
        return startCall;
    }

    static String getCallerId() {
        return callerId;
    }

    private static boolean delayedInvite;
    private static boolean hasInvite;
    /**
     * Time of the first initSignaling since the last releaseSignaling; it anchors the 3-second
     * windows for delaying invitations and for the cancel toast.
     */
    private static long startTime;

    static long getStartTime() {
        return startTime;
    }

    private static V2TIMSignalingListener signalingListener;
    /**
     * Set by a matching cancel or by a hangup invitation, and consumed by resumeInvitation so a
     * delayed invitation is dropped.
     */
    private static boolean ignoreInvite;
    /**
     * Id of the invitation being handled; empty means idle, and the signaling callbacks compare
     * against it.
     */
    public static String invitedId;
    public static boolean isTimeGapLarge;
    private static boolean invitationCancelled;
    /**
     * Together with invitationCancelled, remembers the last cancelled invitation so
     * processInvitation can drop it if its invite arrives later.
     */
    public static String cancelledInviteId;

    /**
     * Registered through ObjectCallbackHolder by initSignaling. It first re-runs initSignaling,
     * then, if a caller is known and no invitation is tracked, reads obj as "inviteId_type", e.g.
     * "abc_2" gives invitedId "abc" and videoType 2.
     */
    private static final CallBackObj callInfoCallback = new CallBackObj() {
        @Override
        public void onBack(Object obj) {
            Logger.flowError(logTag + "来电信息");
            initSignaling();

            if (!TextUtils.isEmpty(getCallerId())) {
                if (TextUtils.isEmpty(invitedId)) {
                    String str = obj.toString();
                    String[] split = str.split("_");
                    invitedId = split[0];
                    setVideoType(AppUtil.toInt(split[1]));
                    Logger.flowError("通话心跳:类型c:" + getVideoType());
                    Logger.flowError(logTag + "startCall,mInvitedId:" + invitedId);
                }
            }
        }
    };

    /**
     * Safe to call repeatedly: startTime is kept once set, and an existing listener is re-added
     * instead of built again.
     */
    public static void initSignaling() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        ObjectCallbackHolder.setCallback(callInfoCallback);

        String callInfo = CacheData.INSTANCE.getCallInfo();
        Logger.flowError(logTag + "入口，receiverId：" + callInfo);

        // Cached info must be "callerId_videoType", e.g. "1001_1" sets callerId "1001" and
        // videoType 1 and reopens the answer screen; any other shape is ignored.
        if (!TextUtils.isEmpty(callInfo)) {
            String[] split = callInfo.split("_");
            if (split.length == 2) {
                callerId = split[0];
                videoType = AppUtil.toInt(split[1]);
                restartAnswerActivity(callerId, videoType);
            }
        }


        // Removing before adding keeps a single registration of the existing listener.
        if (signalingListener != null) {
            Logger.flowError(logTag + "已经初始化");
            V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
            V2TIMManager.getSignalingManager().addSignalingListener(signalingListener);
            return;
        }

        Logger.flowError(logTag + "初始化");

        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
        signalingListener = new V2TIMSignalingListener() {
            // 邀请被取消
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                super.onInvitationCancelled(inviteID, inviter, data);
                setInvitationCancelled(true);
                VideoCallManager.cancelledInviteId = inviteID;
                if (!TextUtils.equals(VideoCallManager.invitedId, inviteID)) {
                    busyCount++;
                    Logger.flowError(logTag + "onInvitationCancelled，通话中:" + inviter + "_" + (busyCount - 1));
                    return;
                }
                // Marks the pending invitation as ignored so a resumeInvitation still waiting on
                // its 1-second delay does nothing.
                VideoCallManager.setIgnoreInvite(true);
                Logger.flowError(logTag + "onInvitationCancelled，2");

                if (AppConstants.toastEnabled) {
                    if (isCallActive()) {
                        ToastUtil.showMessage("已取消");
                        MediaVoiceManager.getInstance().stopRing();
                    } else if ((System.currentTimeMillis() - getStartTime()) > 3000) {
                        ToastUtil.showMessage("对方已取消");
                        MediaVoiceManager.getInstance().stopRing();
                    }
                }

                CacheData.INSTANCE.setCallInfo("");
                VideoCallManager.invitedId = "";
                hangUpCall();
                Logger.error(">>>>>>>>>>>>异常挂断TEST onInvitationCancelled");
                App.Companion2.getComponent().onInvitationCancelled(inviteID, inviter, data);
            }

            // 邀请超时
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
                if (!TextUtils.equals(VideoCallManager.invitedId, inviteID)) {
                    Logger.flowError(logTag + "onInvitationTimeout，通话中");
                    return;
                }
                if (AppConstants.toastEnabled) {
                    if (!isCallActive()) ToastUtil.showMessage("通话超时");
                    else ToastUtil.showMessage("对方未接听");
                }
                Logger.flowError(logTag + "onInvitationTimeout，2");

                CacheData.INSTANCE.setCallInfo("");
                VideoCallManager.invitedId = "";
                hangUpCall();
                Logger.error(">>>>>>>>>>>>异常挂断TEST onInvitationTimeout");

                App.Companion2.getComponent().onInvitationTimeout(inviteID, inviteeList);
            }

            // Unlike the other callbacks, this one does not compare inviteID with invitedId. It
            // clears cached call info, stops both ring sources and posts a CancelCallMessage for
            // the inviter.
            public void onInviteeAccepted(String inviteID, String inviter, String data) {
                super.onInviteeAccepted(inviteID, inviter, data);
                Logger.flowError(logTag + "onInviteeAccepted，inviteID：" + inviteID + "_inviter:" + inviter);
                setHasInvite(true);
                CacheData.INSTANCE.setCallInfo("");
                Logger.flowError(logTag + "onInviteeAccepted，inviteID hasInvite：" + inviteID + "_inviter:" + inviter);
                PhoneRingPlayer.getInstance().clearRinging();
                App.Companion2.getComponent().onInviteeAccepted(inviteID, inviter, data);
                // 对端同意自己的通话

                EventBus
                        .getDefault()
                        .post(new CancelCallMessage(inviter, 0));
                MediaVoiceManager.getInstance().stopRing();
            }

            public void onInviteeRejected(String inviteID, String invitee, String data) {
                super.onInviteeRejected(inviteID, invitee, data);
                // Rejections are handled when invitedId is empty or matches, so a reject with
                // nothing tracked still hangs up.
                if (!TextUtils.isEmpty(VideoCallManager.invitedId) &&
                        !TextUtils.equals(invitedId, inviteID)) {
                    Logger.flowError(logTag + "onInviteeRejected，通话中");
                    return;
                }
                Logger.flowError(logTag + "onInviteeRejected，2_" + AppConstants.toastEnabled);

                if (AppConstants.toastEnabled) {
                    if (isCallActive()) {
                        ToastUtil.showMessage("对方正忙，请稍后再试");
                        MediaVoiceManager.getInstance().stopRing();
                    } else {
                        if (!BusinessHelper.inVideoDating()) {
                            ToastUtil.showMessage("已拒绝");
                        }
                        MediaVoiceManager.getInstance().stopRing();
                    }
                }
                CacheData.INSTANCE.setCallInfo("");
                VideoCallManager.invitedId = "";
                hangUpCall();
                Logger.error(">>>>>>>>>>>>异常挂断TEST onInviteeRejected");

                App.Companion2.getComponent().onInviteeRejected(inviteID, invitee, data);
            }

            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
                VideoCallManager.setInvitationCancelled(false);
                VideoCallManager.cancelledInviteId = "";
                // data是json数据，在下面的默认处理流程中解析出具体数据
                Logger.flowError(logTag + "onReceiveNewInvitation，inviteID：" + data);
                // The invitation is handled only inside onSuccess, after the server time comes
                // back, so the invite's own timestamp can be compared against it. onFail handles
                // it the same way without a server time.
                ApiRequests.requestServerTime(null, 0, new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object response, String apiPath, int code, int requestId) {
                        super.onSuccess(response, apiPath, code, requestId);

                        Logger.flowError("通话信令电话邀请3");
                        // Runs after the server round trip, so it sees state as of the reply: an
                        // already tracked invitation, an answering call or quick matching drops
                        // the new one.
                        if (!TextUtils.isEmpty(VideoCallManager.invitedId) || AppConstants.callAnswering || QuickMatchState.isMatching) {
                            return;
                        }

                        CallBean callBean = CallMessageParser.parseInvitation(data, inviter);
                        // While video dating, any parsed invitation whose video type is not 4 is
                        // turned away with a missed-call message and a reject instead of being
                        // shown.
                        if (BusinessHelper.inVideoDating() && callBean != null && callBean.getVideoType() != 4) {
                            ApiRequests.sendMissedCallMsg(new TLDCLongLongRequest(CacheData.INSTANCE.getMUserId(), AppUtil.toLong(inviter)));
                            App.Companion2.getComponent().rejectInvitation(inviter, inviteID);
                            App.Companion2.getComponent().afterInvitationRejected();
                            return;
                        }

                        // A null response comes from onFail and passes serverTime 0, which skips
                        // the clock-gap check in processInvitation.
                        if (response != null) {
                            final TLDCServerTimeRes res = (TLDCServerTimeRes) response;

                            VideoCallManager.handleInvitation(inviteID, inviter, groupID, inviteeList, callBean, data, res.getA());
                        } else {
                            VideoCallManager.handleInvitation(inviteID, inviter, groupID, inviteeList, callBean, data, 0);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, int failTime, int failCount) {
                        super.onFail(errorCode, failTime, failCount);
                        onSuccess(null, null, 0, 0);
                    }
                });
            }
        };
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener);
    }

    /**
     * Package-level entry point that forwards unchanged to processInvitation.
     */
    static void handleInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, CallBean callBean, String data, long serverTime) {
        processInvitation(inviteID, inviter, groupID, inviteeList, callBean, data, serverTime);
    }

    /**
     * A stored sex of 0 gives 1, and any other value gives 0.
     */
    private static int getOppositeGender() {
        return CacheData.INSTANCE.getMSex() == 0 ? 1 : 0;
    }

    private static void processInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, CallBean callBean, String data, long serverTime) {
        Logger.flowError(logTag + callBean);
        if (callBean == null) {
            Logger.flowError(logTag + "onReceiveNewInvitation，callBean == null");
            return;
        }
        Logger.flowError("onReceiveNewInvitation，inviteID,serverTime：" + serverTime + "_" + callBean.getServerTime());

        // The gap is the absolute difference divided by 1000, e.g. 100000 and 135000 give 35,
        // which is at least 30 and sets the flag; a zero on either side leaves it false.
        isTimeGapLarge = false;
        if (serverTime != 0 && callBean.getServerTime() != 0) {
            long timeDiff = Math.abs((serverTime - callBean.getServerTime()) / 1000);
            Logger.flowError("onReceiveNewInvitation，inviteID,通话时间差：" + timeDiff);
            if (timeDiff >= 30) {
                isTimeGapLarge = true;
            }
        }

        // A hangup action or a positive end time ends the call and sets ignoreInvite, so a delayed
        // resumeInvitation for this caller is dropped too.
        if (callBean.getAction().equals("hangup") || callBean.getEndTime() > 0) {
            invitedId = "";
            ignoreInvite = true;
            ToastUtil.showMessage("通话结束");
            Logger.flowError(logTag + "onReceiveNewInvitation，手动挂断电话");
            Logger.error(">>>>>>>>>>>>异常挂断TEST hangup");
            hangUpCall();
            return;
        }

        // With a caller already known, an invitation is ignored while the foreground activity
        // class name contains AnswerActivity or ActivityCall.
        if (!TextUtils.isEmpty(callerId)) {
            Activity fragmentActivity = ActivityHolder.getFragmentActivity();
            if (fragmentActivity != null) {
                String localClassName = fragmentActivity.getLocalClassName();
                if (!TextUtils.isEmpty(localClassName)) {
                    if (localClassName.contains("AnswerActivity") || localClassName.contains("ActivityCall")) {
                        Logger.flowError(logTag + "onReceiveNewInvitation，正在通话中");
                        return;
                    }
                }
            }
        }

        if (invitationCancelled && inviteID.equals(cancelledInviteId)) {
            return;
        }

        // Only a "videoCall" action on an idle manager starts a call. The ids are recorded before
        // launching so later cancel, timeout and reject signals match this invitation.
        if (TextUtils.equals("videoCall", callBean.getAction())) {
            Logger.flowError(logTag + "onReceiveNewInvitation，videoCall:" + callBean.getCallType());
            Logger.flowError(logTag + "onReceiveNewInvitation，Receiver");
            if (TextUtils.isEmpty(invitedId)) {
                Logger.flowError(logTag + "onReceiveNewInvitation，mInvitedId");
                callerId = inviter;
                invitedId = inviteID;
                videoType = callBean.getVideoType();
                Logger.flowError(logTag + "通话心跳:类型b：" + videoType);
                // 刚初始化3秒内收到的邀请延迟1秒处理
                if ((System.currentTimeMillis() - startTime) <= 3000) {
                    delayedInvite = true;
                    // The delayed path checks ignoreInvite in resumeInvitation, so a cancel or
                    // hangup within that second stops the launch.
                    ActivityHolder.mainHandler.postDelayed(() -> resumeInvitation(callBean, inviteID, inviter, groupID, inviteeList, data), 1000);
                    return;
                }
                startIncomingCall(callBean, inviteID, inviter, groupID, inviteeList, data);
            }
        }

    }

    /**
     * Counts cancels that did not match the tracked invitation; only setBusyCount resets it.
     */
    private static int busyCount = 0;


    static int getBusyCount() {
        return busyCount;
    }

    static void setVideoType(int videoType) {
        VideoCallManager.videoType = videoType;
    }

    static void setBusyCount(int busyCount) {
        VideoCallManager.busyCount = busyCount;
    }

    static void setHasInvite(boolean hasInvite) {
        VideoCallManager.hasInvite = hasInvite;
    }

    static void setIgnoreInvite(boolean ignoreInvite) {
        VideoCallManager.ignoreInvite = ignoreInvite;
    }

    static void setInvitationCancelled(boolean invitationCancelled) {
        VideoCallManager.invitationCancelled = invitationCancelled;
    }

    /**
     * Runs on the main handler 1 second after a delayed invitation; if ignoreInvite was set
     * meanwhile, it is cleared and nothing starts.
     */
    private static void resumeInvitation(CallBean callBean, String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        if (ignoreInvite) {
            ignoreInvite = false;
            return;
        }
        startIncomingCall(callBean, inviteID, inviter, groupID, inviteeList, data);
    }

    /**
     * Mirrors launchAnswerActivity for a call restored from cached info, but also marks the call
     * as answering and clears hasInvite before starting.
     */
    private static void restartAnswerActivity(String callerId, int videoType) {
        PhoneRingPlayer.getInstance().clearRinging();
        final MediaVoiceManager mInstance = MediaVoiceManager.getInstance();
        mInstance.startRing();

        Logger.flowError(logTag + "启动AnswerActivity callAgent2");
        final Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
        intent.putExtra("user_id", callerId);
        intent.putExtra("video_type", videoType);
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.putExtra("gender", getOppositeGender());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppConstants.callAnswering = true;
            hasInvite = false;
            Logger.error(logTag + "重启电话接听");
            ActivityUtils.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static String callerId;
    private static boolean startCall;

    /**
     * Cancels the notification before callerId is cleared, because its id is derived from
     * callerId.
     */
    public static void recycleCallResources() {

        PushNotifier.getInstance().cancelNotification(AppUtil.toInt(callerId));
        startCall = false;
        videoType = 0;
        callerId = "";
        Logger.error(logTag + "回收资源");
        CacheData.INSTANCE.setCallInfo("");
    }

    /**
     * Besides recycling caller state, it zeroes startTime so the next initSignaling opens a new
     * 3-second window. It also drops the listener so initSignaling builds a fresh one.
     */
    public static void releaseSignaling() {
        Logger.flowError("视频通话流程_IM初始化流程_退出登录啊3");
        recycleCallResources();
        delayedInvite = false;
        ignoreInvite = false;
        startTime = 0L;
        Logger.flowError("视频通话流程_IM初始化流程_退出登录啊4");
        Logger.error(logTag + "移除来电就监听回收");
        if (signalingListener != null) {
            Logger.error(logTag + "移除来电就监听");
            Logger.flowError("视频通话流程_IM初始化流程_退出登录啊5");
            App.Companion2.getComponent().clearCallState();
            V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
            App.Companion2.getComponent().clearCallState();
            signalingListener = null;
        }
    }

    /**
     * Does nothing without a caller. An active call reopens ActivityCall, otherwise
     * AnswerActivity, and neither intent carries extras.
     */
    public static void restoreCallPage() {
        Logger.error(logTag + "重启电话接听页面 开始：" + callerId + videoType);
        if (TextUtils.isEmpty(callerId)) return;
        try {
            Logger.error(logTag + "重启电话接听页面 调起");
            if (startCall) {
                final Intent intent = new Intent(Utils.getApp(), ActivityCall.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            } else {
                Logger.flowError(logTag + "启动AnswerActivity callAgent1");
                final Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the call active, which makes isCallActive true and sends restoreCallPage to
     * ActivityCall.
     */
    public static void setCallerId(String callerId) {
        VideoCallManager.startCall = true;
        App.Companion2.getComponent().prepareCall();
        VideoCallManager.callerId = callerId;
    }

    /**
     * The answering flag is set before launching, so onReceiveNewInvitation drops further
     * invitations. callAgent is built only for the log, and the answer screen gets the inviter id.
     */
    private static void startIncomingCall(CallBean callBean, String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        AppConstants.callAnswering = true;
        hasInvite = false;
        final App.Companion2 app = App.Companion2;

        app.getComponent().prepareCall();
        final String callAgent = callerId + "_" + videoType;
        Logger.error(logTag + "那个家伙又来电话啦" + callAgent);
        launchAnswerActivity(callBean, inviter);

        app.getComponent().startCallSession(inviteID, inviter, groupID, inviteeList, data);
    }

    /**
     * Hangs up only when the leaving user is the current caller; other users leaving are ignored.
     */
    public static void onRemoteUserLeave(String userId) {
        if (TextUtils.equals(userId, VideoCallManager.callerId)) {
            Logger.error(VideoCallManager.logTag + "IM初始化流程_onRemoteUserLeaveRoom");
            Logger.error(">>>>>>>>>>>>异常挂断TEST stopCall");
            hangUpCall();
        }
    }

    /**
     * Clears the answering flag and caller state, stops PhoneRingPlayer ringing and posts a
     * TLCFEventCalling with action type 6 for subscribers.
     */
    public static void hangUpCall() {
        AppConstants.callAnswering = false;
        recycleCallResources();
        final PhoneRingPlayer mPhoneRingPlayer = PhoneRingPlayer.getInstance();
        mPhoneRingPlayer.clearRinging();
        TLCFEventCalling calling = new TLCFEventCalling();
        calling.setActionType(6);
        EventBus.getDefault().post(calling);
    }

}
