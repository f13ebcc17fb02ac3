/*
 * Runs the checks that come before an outgoing voice or video call, then opens the call screen.
 * Each public entry fixes a call type (1 voice, 2 video, 5 discounted video). The chain then runs:
 * local in-call and mic-seat checks, camera and microphone permission, server-time comparison,
 * fetch of the callee's profile, callee status checks, a coin check on the paying side,
 * real-person verification, an intimacy check, and finally gotoCallActivity. Each network step
 * continues only from onSuccess with code 0 and the expected payload type. A failing step shows a
 * toast or dialog, or stops silently, and the user must dial again.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.bean.TLDCIntimacyInfo;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCServerTimeRes;
import com.jaltavel.baselibrary.bean.TLDCUserMoney;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.helper.CallPageManager;
import app.helper.PhoneRingPlayer;

import je.RemindDialog;

import app.media.ActivityUtils;
import app.media.AppConfig;
import app.media.AppConstants;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.PermissionHelper;
import app.media.ToastUtil;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import lantaren.QuickMatchState;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.HomeNewUserRewardDialog;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 视频通话拨打处理器。
 */
public class VideoCallDialer {

// 前置校验：通话/麦位互斥，然后申请相机+录音权限
private void requestCallPermission(FragmentActivity activity, long personaUserId, int callType) {
    // Both flags are read before any prompt, so a call already in progress or an occupied mic seat
    // blocks the flow without asking for permissions.
    if (AppConstants.inCall) {
        ToastUtil.showMessage("正在通话中，请稍后重试");
        return;
    }
    if (QuickMatchState.onMicSeat) {
        ToastUtil.showMessage("你还在聊天室的麦位上，请先下麦才能拨打视频通话哦~");
        return;
    }
    // Camera is requested along with microphone even for a voice call (type 1); the result code is
    // passed to onPermissionResult.
    PermissionHelper.requestPermissionsIfNeeded(activity, (code) -> {
        // 检查设备时间是否准确
        onPermissionResult(activity, personaUserId, callType, code);
    }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
}

private void onPermissionResult(FragmentActivity activity, long personaUserId, int callType, int code) {
    // Only result code 1 goes on to the time check; any other result ends the flow with no
    // message.
    if (!(code == 1)) {
        return;
    }
    checkDeviceTime(activity, personaUserId, callType);
}

// 手机时间与服务器时间相差 30 秒以上时提示去设置时间
private void checkDeviceTime(FragmentActivity activity, long personaUserId, int callType) {
    // Unlike the later requests, this one also handles onFail and shows the failure message.
    ApiRequests.requestServerTime(null, 0, new CallbackAdapter() {
        @Override
        public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
            super.onSuccess(responseInfo, msg, code, requestType);
            if (code != 0) {
                ToastUtil.showMessage(msg);
                return;
            }
            if (!(responseInfo instanceof TLDCServerTimeRes)) {
                return;
            }
            TLDCServerTimeRes tldcServerTimeRes = (TLDCServerTimeRes) responseInfo;
            long timestamp = tldcServerTimeRes.getA();
            long currentTimestamp = System.currentTimeMillis();
            // A is compared directly with System.currentTimeMillis, and integer division drops the
            // milliseconds first. A skew of 29,999 ms gives 29 and passes; 30,000 ms gives 30 and
            // shows the dialog. A server timestamp of zero or less skips the check.
            if (timestamp > 0 && Math.abs((currentTimestamp - timestamp) / 1000) >= 30) {
                new RemindDialog().show(activity, "通话提醒", "由于您当前手机时间不是正确的北京时间，暂时无法拨打视频。请打开“自动设置时间”开关后再试", "去设置", (which) -> {
                    try {
                        // If no activity handles ACTION_DATE_SETTINGS, startActivity throws
                        // ActivityNotFoundException, which is only printed here.
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                // The call does not go on after the dialog, even once the time is corrected.
                return;
            }
            requestPersona(activity, personaUserId, callType);
        }

        @Override
        public void onFail(String msg, int failCode, int requestType) {
            super.onFail(msg, failCode, requestType);
            ToastUtil.showMessage(msg);
        }
    });
}

// 拉取对方个人主页信息
private void requestPersona(FragmentActivity activity, long personaUserId, int callType) {
    // Only onSuccess is overridden, so a failed profile request shows nothing from this class.
    ApiRequests.loadPersonaHome(personaUserId, null, new CallbackAdapter() {
        @Override
        public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
            super.onSuccess(responseInfo, msg, code, requestType);
            DebugLog.flowError("用户个人主页信息：" + responseInfo);
            // A non-zero return code shows the server's hint; a payload of another type ends the flow.
            if (code != 0) {
                ToastUtil.showMessage(msg);
                return;
            }
            if (!(responseInfo instanceof TLDCPersonaRespond)) {
                return;
            }
            TLDCPersonaRespond tldcPersonaRespond = (TLDCPersonaRespond) responseInfo;
            dialVideo(activity, tldcPersonaRespond, personaUserId, callType);
        }
    });
}

// 封号/注销/通话状态/特惠视频/忙线拦截
private void dialVideo(FragmentActivity activity, TLDCPersonaRespond tldcPersonaRespond, long personaUserId, int callType) {
    // The checks run in a fixed order and the first one that fails decides the message: ban flag
    // 1, logout flag 2, call type switched off, V5 of 0 for type 5, then a busy status.
    if (tldcPersonaRespond.getBan() == 1) {
        new DialogHelper().showForbidView(activity, "对方违反平台相关规定，已被封号。谨防受骗！");
        return;
    }
    if (tldcPersonaRespond.getLogout() == 2) {
        new DialogHelper().showForbidView(activity, "对方已注销账号。");
        return;
    }
    // isCallAllowed returns false only when the status slot for this call type is "0", that is
    // when the callee has turned this call type off.
    if (!isCallAllowed(tldcPersonaRespond, callType)) {
        ToastUtil.showMessage("对方暂时不方便接听视频电话");
        // The three refusals from here on also clear PhoneRingPlayer's ringing; the ban and logout
        // paths do not.
        PhoneRingPlayer.getInstance().clearRinging();
        return;
    }
    if (tldcPersonaRespond.getV5() == 0 && callType == 5) {
        // 对方未开放特惠视频时不能拨打
        ToastUtil.showMessage("对方暂时不支持特惠视频");
        PhoneRingPlayer.getInstance().clearRinging();
        return;
    }
    //判断是否处于空闲状态,不是空闲则表示处于忙线，不允许拨打
    if (!isIdle(tldcPersonaRespond)) {
        ToastUtil.showMessage("对方正在手机电话中，请稍后再试");
        PhoneRingPlayer.getInstance().clearRinging();
        return;
    }
    long payUserId = tldcPersonaRespond.getPayUserId();
    DebugLog.info("开始打视频--付费用户ID= " + payUserId + "--当前用户 ID= " + CacheData.INSTANCE.getMUserId());
    //当前用户是付费方
    if (CacheData.INSTANCE.getMUserId() == tldcPersonaRespond.getPayUserId()) {
        requestUserMoney(activity, tldcPersonaRespond, callType, (freeTime) -> {
            checkAuthStatus(tldcPersonaRespond, activity, personaUserId, callType, freeTime);
        });
    }else {
        DebugLog.flowError("拨打视频--校验认证状况-非付费--性别= " + CacheData.INSTANCE.getMSex() + "--自己=" + tldcPersonaRespond.getJ1() + "--他人= " + tldcPersonaRespond.getK1());
        //校验用户认证状况---非付费
        checkRealPersonAuth(activity, tldcPersonaRespond, personaUserId, () -> {
            //校验亲密度---非付费
            checkIntimacyFree(activity, tldcPersonaRespond, personaUserId, callType);
        });
    }
}

// 付费方：校验认证状况后校验亲密度
private void checkAuthStatus(TLDCPersonaRespond tldcPersonaRespond, FragmentActivity activity, long personaUserId, int callType, int freeTime) {
    DebugLog.flowError("拨打视频--校验认证状况--性别= " + CacheData.INSTANCE.getMSex() + "--自己=" + tldcPersonaRespond.getJ1() + "--他人= " + tldcPersonaRespond.getK1());
    //校验用户认证状况
    checkRealPersonAuth(activity, tldcPersonaRespond, personaUserId,
            //校验亲密度
            () -> {

                // freeTime from checkCoins reaches the call page only through this path.
                checkIntimacyPaying(activity, tldcPersonaRespond, personaUserId, callType, freeTime);
            });
}

// 真人认证校验，通过后回调
private void checkRealPersonAuth(Activity activity, TLDCPersonaRespond tldcPersonaRespond, long personaUserId, Callback callback) {
    // A U1 of 1 or 2 opens the verification dialog with that value and the callback never runs, so
    // the call stops here.
    if (tldcPersonaRespond.getU1() == 1 || tldcPersonaRespond.getU1() == 2) {
        DebugLog.flowError("拨打视频--校验女号自己--没有真人认证");
        HomeNewUserRewardDialog homeNewUserRewardDialog = new HomeNewUserRewardDialog();
        homeNewUserRewardDialog.showThreeVerifyDialog(activity, tldcPersonaRespond.getU1(), null);
    } else {
        // This second gate applies only when the cached own sex is 1: if the callee's K1 is false,
        // an invite dialog opens and the flow stops. Any other combination passes.
        if (CacheData.INSTANCE.getMSex() == 1 && !tldcPersonaRespond.getK1()) {
            DebugLog.flowError("拨打视频--校验男号对方--没有真人认证");
            new HomeNewUserRewardDialog().showInviteDialog(activity, personaUserId, null);
        } else {
            DebugLog.flowError("拨打视频--校验真人认证通过");
            callback.callback();
        }
    }
}

/**
 * checkIntimacyFree and checkIntimacyPaying differ only in the freeTime they pass and in their log
 * text; both end in requestIntimacy.
 */
private void checkIntimacyFree(FragmentActivity activity, TLDCPersonaRespond tldcPersonaRespond, long personaUserId, int callType) {
    DebugLog.flowError("校验亲密度--非付费方");
    requestIntimacy(activity, tldcPersonaRespond, personaUserId, callType, 0);
}

private void checkIntimacyPaying(FragmentActivity activity, TLDCPersonaRespond tldcPersonaRespond, long personaUserId, int callType, int freeTime) {
    DebugLog.flowError("校验亲密度");
    requestIntimacy(activity, tldcPersonaRespond, personaUserId, callType, freeTime);
}

private void requestUserMoney(Activity activity, TLDCPersonaRespond tldcPersonaRespond, int callType, CallbackInt callbackInt) {
    ApiRequests.getUserPackage2(null, new CallbackAdapter() {
        @Override
        public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
            super.onSuccess(responseInfo, msg, code, requestType);
            // A non-zero code shows the server message; a payload of another type stops silently.
            if (code != 0) {
                ToastUtil.showMessage(msg);
                return;
            }
            if (!(responseInfo instanceof TLDCUserMoney)) {
                return;
            }
            checkCoins(activity, tldcPersonaRespond, (TLDCUserMoney) responseInfo, callType, callbackInt);
        }
    });
}

private void checkCoins(Activity activity, TLDCPersonaRespond tldcPersonaRespond, TLDCUserMoney tldcUserMoney, int callType, CallbackInt callbackInt){
    // The spendable balance is A plus the free video coins E. That sum is cached as
    // usefulCallCoins, while A alone is saved as gold.
    long coinCountT = tldcUserMoney.getA();
    FamilyCache.saveGold(coinCountT);
    int freeVideoGold = tldcUserMoney.getE();
    int coinCount = tldcUserMoney.getD();
    long coinCountToTal = coinCountT + freeVideoGold;
    CacheData.INSTANCE.setUsefulCallCoins(coinCountToTal);
    // A callType other than 1, 2 or 5 leaves the limit at 0, so the balance comparison always
    // passes.
    int limitValue = 0;
    //视频
    if (callType == 2) {
        limitValue = tldcPersonaRespond.getM();
    }
    //语音
    if (callType == 1) {
        limitValue = tldcPersonaRespond.getN();
    }
    //特惠视频
    if (callType == 5) {
        limitValue = tldcPersonaRespond.getV6();
    }
    int noInitiativeCallDuration = tldcUserMoney.getP();
    // A positive P skips the coin check entirely and is passed on as freeTime.
    if (noInitiativeCallDuration > 0) {
        callbackInt.onBack(noInitiativeCallDuration);
        return;
    }
    // When F1 equals the cached own user id, coins are not checked at all and freeTime is 0.
    if (tldcPersonaRespond.getF1() == ActivityUtils.getUserIdCached()){
        //不校验金币
        callbackInt.onBack(0);
    }else{
        // Example: A=20, E=50 and limit 60 give a total of 70, so the call goes on with freeTime
        // 0. With E=30 the total is 50. Then D=40 gives the not-enough message, while D=60 gives
        // the gift-coin message, naming video for types 2 and 5 and voice otherwise.
        if (coinCountToTal >= limitValue) {
            //大于，就继续往后走
            callbackInt.onBack(0);
        }else {
            //小于，就弹充值
            String text = "";
            if (coinCount < limitValue) {
                text = "您的金币不足哦" ;
            }else {
                String type = "语音";
                if (callType == 5 || callType == 2) {
                    type = "视频";
                }
                text = "赠送金币无法使用"+type+"通话\n充值金币可无限制使用";
            }
            // callbackInt is not invoked on this path, so the recharge dialog ends the flow.
            DialogUtil.showRechargeDialogByAcceptPhone(activity, text);
        }
    }
}

private void gotoCallActivity(FragmentActivity activity, TLDCPersonaRespond tldcPersonaRespond, long personaUserId, int callType, int freeTime) {
    // The price uses the same per-type fields as the limit in checkCoins: M for 2, N for 1, V6 for
    // 5, and 0 for any other type.
    int price = 0;
    //视频
    if (callType == 2) {
        price = tldcPersonaRespond.getM();
    }
    //语音
    if (callType == 1) {
        price = tldcPersonaRespond.getN();
    }
    //特惠视频
    if (callType == 5) {
        price = tldcPersonaRespond.getV6();
    }
    // Dialing one's own user id stops here, before the activity is cached or a page is opened.
    if (personaUserId == CacheData.INSTANCE.getMUserId()) {
        return;
    }
    // The dialing activity is cached before navigation starts.
    CallPageManager.setCachedActivity(activity);
    // The callee's L, A and B fields go to the call page with the type, the price, an empty string
    // and freeTime, in this order.
    MFGT.INSTANCE.gotoCallActivity(activity,
            tldcPersonaRespond.getL(),
            tldcPersonaRespond.getA(),
            personaUserId,
            callType,
            price,
            tldcPersonaRespond.getB(),
            "",
            freeTime);
}

private void checkIntimacyLevel(FragmentActivity activity, TLDCPersonaRespond tldcPersonaRespond, TLDCIntimacyInfo tldcIntimacyInfo, long personaUserId, int callType, int freeTime) {
    long currentIntimacyValue = tldcIntimacyInfo.getA();
    long leastIntimacyValue = tldcIntimacyInfo.getB();
    DebugLog.flowError("当前亲密度：" + currentIntimacyValue + " " + leastIntimacyValue);
    // Example: current 10 and required 20 open the dialog that names 20 as the threshold. A
    // current value equal to the required one passes.
    if (currentIntimacyValue < leastIntimacyValue) {
        //亲密度不够
        String showText = "亲密度达" + leastIntimacyValue + "解锁语音视频通话功能哦\n，快去和ta聊天或送礼物增加亲密度吧";
        DialogHelper darlingDialog = new DialogHelper();
        darlingDialog.showintimacySoundVideoDialog(activity, showText);
    } else {
        //亲密度足够，进入通话
        gotoCallActivity(activity, tldcPersonaRespond, personaUserId, callType, freeTime);
    }
}

private void requestIntimacy(FragmentActivity activity, TLDCPersonaRespond tldcPersonaRespond, long personaUserId, int callType, int freeTime) {
    ApiRequests.fetchIntimacy(personaUserId, null, new CallbackAdapter() {
        @Override
        public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
            super.onSuccess(responseInfo, msg, code, requestType);
            // The same handling as the other requests: a non-zero code shows the message, and a
            // payload of another type stops silently.
            if (code != 0) {
                ToastUtil.showMessage(msg);
                return;
            }
            if (!(responseInfo instanceof TLDCIntimacyInfo)) {
                return;
            }
            checkIntimacyLevel(activity, tldcPersonaRespond, (TLDCIntimacyInfo) responseInfo, personaUserId, callType, freeTime);
        }
    });
}

/** A normal video call (type 2). */
public void callNormalVideo(FragmentActivity activity, long userId) {
    requestCallPermission(activity, userId, 2);
}

/** A plain voice call (type 1). */
public void callAudio(FragmentActivity activity, long userId) {
    requestCallPermission(activity, userId, 1);
}

public void callVideo(FragmentActivity activity, long userId) {
    // Only this entry checks for a null activity; the other two pass it straight into the
    // permission flow.
    if (activity == null) {
        return;
    }
    int sex = AppConfig.INSTANCE.getMSex2();
    // The discounted video type 5 is dialed only when AppConfig's cached sex is 1; any other value
    // shows a toast.
    if (sex == 1) {
        requestCallPermission(activity, userId, 5);
    }else {
        ToastUtil.showMessage("暂不支持拨打同性");
    }
}

/**
 * 判断对方是否空闲，仅用于拨打视频。
 * @param tldcPersonaRespond 用户信息
 */
private boolean isIdle(TLDCPersonaRespond tldcPersonaRespond) {
    //判断是否处于空闲状态
    // sta 为 1 或 3 时表示忙线

    int sta = tldcPersonaRespond.getSta();
    // Any sta other than 1 or 3, including 0, counts as idle.
    return sta != 1 && sta != 3;
}

/**
 * @param tag 1普通语音  2普通视频  5特惠视频
 */
private boolean isCallAllowed(TLDCPersonaRespond tldcPersonaRespond, int tag){
    DebugLog.info("打视频检测--用户通话状态= "+tldcPersonaRespond.getO()+"--个人主页信息= "+tldcPersonaRespond);
    //通话状态 (普通语音 # 普通视频),0:不可以
    String callStatusMsg = tldcPersonaRespond.getO();
    // Missing or empty O allows every call type, and so does a value that does not split into
    // exactly two parts.
    if (TextUtils.isEmpty(callStatusMsg)){
        return true;
    }
    // Example: "1#0" with tag 2 reads "0" and refuses, while tag 1 reads "1" and allows. "1#0#1"
    // splits into three parts and allows. A tag other than 1, 2 or 5 compares an unset slot and
    // allows.
    String[] userCallStatus = callStatusMsg.split("#");
    if (userCallStatus.length != 2) {
        return true;
    }
    //普通语音
    String normalVoice = "";
    //普通视频、特惠视频
    String normalVideo = "";
    if (tag == 1){
        normalVoice = userCallStatus[0];
    }
    if (tag == 2 || tag == 5){
        normalVideo = userCallStatus[1];
    }
    return !"0".equals(tag == 2 || tag == 5 ? normalVideo : normalVoice);
}
}
