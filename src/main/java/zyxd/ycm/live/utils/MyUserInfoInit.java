/*
 * Fetches the current user's profile on a background thread and copies its fields into
 * process-wide state: AppConstants flags, CacheData values, AppConfig and AppConfig2 switches, and
 * RemarkNameCache. The last profile is kept in info, which getInfo and initShowUnRead read. After
 * a successful fetch, the caller's callback and then the unread-task callback run on the main
 * thread through ActivityHolder.mainHandler. A TLDCUserInfoUpdate event is also posted on
 * EventBus. recycle drops the profile and the unread callback, so getInfo returns null until the
 * next successful fetch.
 */
package zyxd.ycm.live.utils;

import app.util.RemarkNameCache;

import com.jaltavel.baselibrary.bean.TLDCUserInfo;
import com.jaltavel.baselibrary.bean.TLDCUserInfoUpdate;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.AppConfig2;
import app.media.AppConstants;
import app.media.DebugLog;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;

/**
 * 个人信息数据存储变更
 */
public class MyUserInfoInit {

    private static final String TAG = "MyUserInfoInit_";
    private static MyUserInfoInit ourInstance;
    /**
     * Null before the first successful fetch and again after recycle.
     */
    private TLDCUserInfo info;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 0;
    /**
     * Holds a single listener, so setting another one replaces it.
     */
    private CallbackBoolean showUnReadCallback;

    public static MyUserInfoInit getInstance() {
        if (ourInstance == null) {
            synchronized (MyUserInfoInit.class) {
                ourInstance = new MyUserInfoInit();
            }
        }
        return ourInstance;
    }

    private MyUserInfoInit() {

    }

    /**
     * Does nothing until a profile has been loaded, then passes isHaveTaskReward to the registered
     * callback, if there is one.
     */
    public void initShowUnRead() {
        if (info == null) {
            return;
        }
        boolean show = info.isHaveTaskReward();
        DebugLog.flowError(TAG + "任务未完成：" + show);
        if (showUnReadCallback != null) {
            showUnReadCallback.onBack(show);
        }
    }

    public void recycle() {
        info = null;
        showUnReadCallback = null;
    }

    /**
     * Returns at once because the request starts on a new thread. The callback may be null.
     */
    public void updateHomeConfig(final RequestCallback callback) {
        new Thread(() -> startInitHomeConfig(callback)).start();
    }

    private void startInitHomeConfig(final RequestCallback callback) {
        ApiRequests.getMyUserInfo(null, 0, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                if (callback != null) {
                    // The failure is passed to the caller on the main thread, keeping the same
                    // message, code and flag.
                    ActivityHolder.mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onFail(msg, code, flag);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int flag) {
                super.onSuccess(result, msg, code, flag);
                // A null result or one of another type is ignored: no cache is written, no
                // callback runs and no event is posted.
                if (result == null) {
                    return;
                }
                if (result instanceof TLDCUserInfo) {
                    info = (TLDCUserInfo) result;
                    RemarkNameCache.userInfo = info;
                    AppConstants.syncHelloMsg = info.isSyncHelloMsg();
                    AppConstants.authHello = info.getAuthHello();
                    AppConstants.showLocation = info.getShowLocation(); //加载展示位置
                    AppConstants.showIpLocation = info.getShowIpLocation(); //加载展示IP位置
                    AppConstants.hideLev = info.getHideLev();//是否隐藏等级
                    // richLevelState is hideLev converted with toIntSafe. richLevelUnlocked is
                    // true only when the required level is 0.
                    AppConstants.richLevelState = app.media.ActivityUtils.toIntSafe(info.getHideLev());
                    AppConstants.richLevelRequired = info.getHideLevNeed();
                    AppConstants.richLevelUnlocked = info.getHideLevNeed() == 0;
                    AppConstants.superWomanSwitch = info.getSuperWomanSwitch(); //是否展示超级女生
                    AppConstants.superUser = info.isSuperUser();
                    AppConstants.b1 = info.getB1();
                    AppConstants.exchangeContactEnabled = app.media.ActivityUtils.toIntSafe(info.getWechatInOff());
                    // A null phone number or WeChat ID is cached as an empty string, so these
                    // cache entries never hold null.
                    if (info.getPhoneNum() == null) {
                        CacheData.INSTANCE.setSetPhoneNumber("");
                    } else {
                        CacheData.INSTANCE.setSetPhoneNumber(info.getPhoneNum());
                    }
                    if (info.getWechatId() == null) {
                        CacheData.INSTANCE.setSetWeChatId("");
                    } else {
                        CacheData.INSTANCE.setSetWeChatId(info.getWechatId());
                    }

                    CacheData.INSTANCE.setMSex(info.getB()); //我的性别（保存用户信息）
                    CacheData.INSTANCE.setMsgAuth(info.getMsgAuth());
                    CacheData.INSTANCE.setMAvatar(info.getL());// 我的头像（保存用户信息）

                    CacheData.INSTANCE.setVip(info.isVip());
                    CacheData.INSTANCE.setVipExpirationTime(info.getVipTimestamp());
                    CacheData.INSTANCE.setSVip(info.isSvip());
                    CacheData.INSTANCE.setSvipExpirationTime(info.getSVipTimestamp());
                    DebugLog.info(TAG + "勿扰模式入口开关--" + info.getQuietModel() + "--是否客户端混流：" + info.getMixedFlow());
                    AppConfig.INSTANCE.setSvipDisturbSwitch(info.getQuietModel());
                    AppConfig.INSTANCE.setMixVideo(info.getMixedFlow());
                    AppConfig2.INSTANCE.setYoungSetting(info.getTeenModel());
                    CacheData.INSTANCE.setUserCharmLevel(app.media.ActivityUtils.toIntSafe(info.getCharmLev()));
                    // The video time limit is cached only when the sex stored a few lines above is
                    // 0, so setMSex must run before this check.
                    if (CacheData.INSTANCE.getMSex() == 0) {
                        CacheData.INSTANCE.setVideoTime(info.getLimitSecond());
                    }
                    if (callback != null) {
                        // initShowUnRead runs inside this posted task, so when the caller passes a
                        // null callback the unread callback is not triggered by this fetch.
                        ActivityHolder.mainHandler.post(() -> {
                            if (callback != null) {
                                callback.onSuccess(result, msg, code, flag);
                            }
                            initShowUnRead();
                        });
                    }
                    // Posted straight away from the request callback's thread, not through
                    // mainHandler, so it does not wait for the posted task above.
                    EventBus.getDefault().post(new TLDCUserInfoUpdate());

                }
            }
        });
    }

    public TLDCUserInfo getInfo() {
        return info;
    }

    public void setShowUnReadCallback(CallbackBoolean showUnReadCallback) {
        this.showUnReadCallback = showUnReadCallback;
    }
}
