/*
 * Registers the device with the push service that matches its phone brand and passes the resulting
 * push token to the Tencent IM offline-push manager. initPush picks one vendor init method. The
 * Honor, Huawei, OPPO and vivo paths store a business id and the token or registration id in
 * AppConfig2, then call setOfflinePushToken. That method reads both values back from AppConfig2,
 * so they must be stored before it runs. The shared tokenSynced flag is set only when the IM SDK
 * accepts the config, and after that later token arrivals are stored but not sent again.
 */
package uk;

import android.content.Context;
import android.text.TextUtils;

import app.util.RxScheduler;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorInstanceId;
import com.hihonor.push.sdk.HonorMessaging;
import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.media.ActivityHolder;
import app.media.AppConfig2;
import app.media.AppContext;
import app.media.DeviceInfo;
import app.media.Logger;


import kotlin.Unit;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.IMFunc;

public class OfflinePushAgent {

    private final String tag = "PushOffLineAgent_";

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static OfflinePushAgent instance;

    /**
     * Assigned only in the onSuccess callback of setOfflinePushConfig and not reset anywhere in
     * this class. The vendor callbacks check it before uploading again.
     */
    private boolean tokenSynced = false; //token是否同步

    private OfflinePushAgent() {
        //默认为私有化，使用单例模式
    }

    //设计单例模式
    public static OfflinePushAgent getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (OfflinePushAgent.class) {
                if (instance == null) {
                    instance = new OfflinePushAgent();
                }
            }
        }
        return instance;
    }

    public void initPush(Context context) {
        // The brand checks run in this order and the first match wins. A device matching none of
        // them gets no push registration from this method.
        if (IMFunc.isBrandVivo()) { //vivo 设备
            initVivoPush(context);
        } else if (IMFunc.isBrandOppo()) { //oppo 设备
            initOppoPush(context);
        } else if (IMFunc.isBrandXiaoMi()) { //小米 设备
            initXiaomiPush(context);
        } else if (IMFunc.isBrandHuawei()) { //华为 设备
            initHuaweiPush(context);
        } else if (IMFunc.isBrandHonor()) { //荣耀 设备
            initHonorPush(context);
        }
    }

    public void prepare(Context context) {
    }

    public void initHonorPush(Context context) {
        // The business id is stored before the token fetch starts, because setOfflinePushToken
        // needs both values and may be reached as soon as a token arrives.
        AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong(""));

        // The turnOnPush result is only logged. The token fetch below is started without waiting
        // for it to complete.
        HonorMessaging.getInstance(context).turnOnPush().addOnCompleteListener(task -> onHonorTurnOnComplete(task));

        // getPushToken returns the token directly rather than through a callback, so the call is
        // handed to RxScheduler. The lambda returns fetchHonorToken's Unit result.
        RxScheduler.INSTANCE.runOnComputation(() -> {
            return fetchHonorToken(context);
        });
    }

    private void onHonorTurnOnComplete(Task task) {
        if (task.isSuccessful()) {
            Logger.errorTagged(tag, "huawei turnOnPush Complete");
        } else {
            Logger.errorTagged(tag, "huawei turnOnPush failed: ret=" + task.getException().getMessage());
        }
    }

    /**
     * Returns null as its Unit result. An empty token is ignored, and an ApiException is logged
     * with nothing stored, so setOfflinePushToken is not called in either case.
     */
    private Unit fetchHonorToken(Context context) {
        try {
            String token = HonorInstanceId.getInstance(context).getPushToken();
            Logger.errorTagged(tag, "Honor get pushToken " + token);
            if (!TextUtils.isEmpty(token)) {
                AppConfig2.INSTANCE.setOffLinePushId(token);
                if (!this.tokenSynced) {
                    setOfflinePushToken();
                }
            }
        } catch (ApiException e) {
            Logger.errorTagged(tag, "Honor get pushToken failed, " + e);
        }
        return null;
    }

    public void initHuaweiPush(Context context) {
        AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong(""));

        // As on the Honor path, the switch-on result is only logged, and the token request below
        // runs independently of it.
        HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(taskResult -> onHuaweiTurnOnComplete(taskResult));

        RxScheduler.INSTANCE.runOnComputation(() -> {
            return fetchHuaweiToken(context);
        });
    }

    private void onHuaweiTurnOnComplete(com.huawei.hmf.tasks.Task<Void> taskResult) {
        if (taskResult.isSuccessful()) {
            Logger.errorTagged(tag, "huawei turnOnPush Complete");
        } else {
            Logger.errorTagged(tag, "huawei turnOnPush failed: ret=" + taskResult.getException().getMessage());
        }
    }

    /**
     * Mirrors fetchHonorToken, but uses the Huawei instance-id call with the "HCM" scope and
     * catches Huawei's own ApiException type.
     */
    private Unit fetchHuaweiToken(Context context) {
        try {
            String appId = "";
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            Logger.errorTagged(tag, "huawei get token:" + token);
            if (!TextUtils.isEmpty(token)) {
                AppConfig2.INSTANCE.setOffLinePushId(token);
                if (!tokenSynced) {
                    setOfflinePushToken();
                }
            }
        } catch (com.huawei.hms.common.ApiException e) {
            Logger.errorTagged(tag, "huawei get token failed, " + e);
        }
        return null;
    }

    public void initXiaomiPush(Context context) {
        try {
            // Registration is started here, but this method neither stores a token nor calls
            // setOfflinePushToken. Any exception from registerPush or from the bid conversion is
            // only printed.
            MiPushClient.registerPush(context, "", "");
            AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initOppoPush(Context context) {
        Logger.flowError(tag + "init oppo ");
        // Unsupported devices return here, before any callback object or registration is created.
        boolean isSupportPush = HeytapPushManager.isSupportPush(context);
        Logger.flowError(tag + "init oppo isSupport:" + isSupportPush);
        if (!isSupportPush) {
            return;
        }
        ICallBackResultService mCallBackResultService = new ICallBackResultService() {
            @Override
            public void onGetPushStatus(final int code, int status) {
                Logger.flowError(tag + "onGetPushStatus,code:" + code + "_" + status);
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
                Logger.flowError(tag + "onGetNotificationStatus,code:" + code + "_" + status);
            }

            @Override
            public void onRegister(int code, String msg) {
                Logger.flowError(tag + "onRegister,code:" + code + "_" + msg);
                // Code 0 is treated as success, and msg then carries the registration id that is
                // used as the push token.
                if (code == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        AppConfig2.INSTANCE.setOffLinePushId(msg);
                    }
                    // The bid is stored and an upload is attempted even when msg is empty. A token
                    // stored earlier in AppConfig2 can then still be sent; with none,
                    // setOfflinePushToken logs OpenFail.
                    AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong(""));
                    if (!tokenSynced) {
                        setOfflinePushToken();
                    }
                }
            }

            @Override
            public void onUnRegister(int code) {
                Logger.flowError(tag + "onUnRegister,code:" + code);
            }

            @Override
            public void onSetPushTime(int code, String s) {
                //pushTime
                Logger.flowError(tag + "onSetPushTime,code:" + code + "_" + s);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.flowError(tag + "onError,code:" + code + "_" + msg);
            }

        };
        // Registration is posted to ActivityHolder.mainHandler, so initOppoPush returns before
        // init and register have run.
        ActivityHolder.mainHandler.post(() -> registerOppoPush(context, mCallBackResultService));
    }

    private static void registerOppoPush(Context context, ICallBackResultService mCallBackResultService) {
        try {
            // init runs before register inside one try block, so an exception from init is printed
            // and register is skipped.
            HeytapPushManager.init(context, true);
            HeytapPushManager.register(context, "", "", mCallBackResultService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initVivoPush(Context context) {
        // initialize runs before isSupport is queried on the same client.
        PushClient.getInstance(context).initialize();
        boolean sSupport = PushClient.getInstance(context).isSupport();
        Logger.flowError(tag + "turnOnPush_isSupport:" + sSupport);
        if (!sSupport) {
            Logger.flowError(tag + "turnOnPush_un Support");
            return;
        }

        String AppIdViVo = "YOUR_VIVO_APP_ID";
        String AppKeyViVo = "YOUR_VIVO_APP_KEY";
        String BuzIdViVo = "YOUR_VIVO_BUSINESS_ID";
        // An empty value is only logged here, and the method still goes on to turnOnPush.
        if (TextUtils.isEmpty(AppIdViVo) || TextUtils.isEmpty(AppKeyViVo) || TextUtils.isEmpty(BuzIdViVo)) {
            Logger.flowError(tag + "turnOnPush_isSupport: pushId is empty");
        }
        Logger.flowError(tag + "turnOnPush_AppIdViVo:" + AppIdViVo);
        // The key is logged as "***" unless it is empty, while the app id and business id are
        // logged as they are.
        Logger.flowError(tag + "turnOnPush_AppKeyViVo:" + (TextUtils.isEmpty(AppKeyViVo) ? "" : "***"));
        Logger.flowError(tag + "turnOnPush_BuzIdViVo:" + BuzIdViVo);
        PushClient.getInstance(context).turnOnPush(state -> this.onVivoTurnOnResult(context, state)); //打开Push
    }

    //状态码(0代表成功。)
    private void onVivoTurnOnResult(Context context, int state) {
        Logger.flowError(tag + "turnOnPush_state:" + state);
        if (state == 0) {
            // The registration id is read from the client only after a successful turnOnPush. An
            // empty id leaves any earlier stored token in place.
            String regId = PushClient.getInstance(context).getRegId();
            Logger.flowError(tag + "turnOnPush_RegId:" + regId);
            if (!TextUtils.isEmpty(regId)) {
                AppConfig2.INSTANCE.setOffLinePushId(regId);
            }
            AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong("YOUR_VIVO_BUSINESS_ID"));
            if (!this.tokenSynced) {
                setOfflinePushToken();
            }
        }
    }

    //设置离线push
    public void setOfflinePushToken() {
        // Both values come from AppConfig2. If the bid is 0 or the token is empty, nothing is sent
        // and only the bid is logged. For example, a valid token with bid 0 logs "OpenFail,bid:0".
        long bid = AppConfig2.INSTANCE.getOffLinePushBid();
        String token = AppConfig2.INSTANCE.getOffLinePushId();
        if (!(bid == 0) && !TextUtils.isEmpty(token)) {
            Logger.flowError(tag + "token:" + token);
            Logger.flowError(tag + "pkgName:" + DeviceInfo.getPackageName(AppContext.Companion.getApplicationDelegate()));
            Logger.flowError(tag + "businessID:" + bid);
            V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(bid, token);
            V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // This is the only place the flag turns true. onError leaves it false, so a
                    // later vendor token callback tries the upload again.
                    tokenSynced = true;
                    Logger.flowError(tag + "setOfflinePushToken success");
                }

                @Override
                public void onError(int code, String desc) {
                    Logger.flowError(tag + "setOfflinePushToken err code = " + code);
                }
            });
        } else {
            Logger.flowError(tag + "OpenFail,bid:" + bid);
        }
    }
}
