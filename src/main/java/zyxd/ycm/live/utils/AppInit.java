/*
 * Keeps the server's app-init configuration as a JSON string in AppConfig2 and answers
 * registration and profile defaults from it. init and resetInit send the init request on a new
 * thread. On success, startInitConfig copies several switches into FamilyCache and ChannelConfig2
 * and then stores the whole result as JSON, which every getter re-parses through getInitInfo. On
 * failure it retries every five seconds and may raise domainFail. The static isChangeNet flag, set
 * by resetInit, makes the next success or failure show a toast once and then clears itself.
 */
package zyxd.ycm.live.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCAppInitResult;
import com.jaltavel.baselibrary.event.EventChangeNet;

import org.greenrobot.eventbus.EventBus;

import app.media.ActivityHolder;
import app.media.AppConfig2;
import app.media.ActivityUtils;
import app.media.ChannelConfig2;
import app.media.ConnectivityHelper;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.KvStore;
import app.media.ToastUtil;

import app.register.RegisterFormState;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;

public class AppInit implements AppInitImpl {

    /**
     * Set true when an init request fails while the device reports a network connection, and reset
     * to false by the next successful init.
     */
    public static boolean domainFail;

    private static AppInit ourInstance;

    /**
     * Creates the one instance on the first call and returns that same object afterwards.
     */
    public static AppInit getInstance() {
        if (ourInstance == null) {
            synchronized (AppInit.class) {
                ourInstance = new AppInit();
            }
        }
        return ourInstance;
    }

    /**
     * Picks getL() when CacheData's sex is 0 and getF() otherwise. A missing config or an empty
     * value falls to a fixed per-sex date below, so the result is never empty.
     */
    @Override
    public String birthdayDefault() {
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        String birthday = "";
        if (tldcAppInitResult != null) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                birthday = tldcAppInitResult.getL();
            } else {
                birthday = tldcAppInitResult.getF();
            }
            DebugLog.printError("获取默认的生日信息1：" + birthday);
        }
        // TextUtils.isEmpty also covers a null getter result, so both a missing config and a blank
        // field reach the fallback.
        if (TextUtils.isEmpty(birthday)) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                birthday = "1995/01/01";
            } else {
                birthday = "1990/01/01";
            }
        }
        DebugLog.flowError("获取默认的生日信息：" + birthday);
        return birthday;
    }

    /**
     * Unlike birthdayDefault, this selects by RegisterFormState.gender, so the two can pick different
     * fields. An empty value falls back to 1948/03/05 for either gender.
     */
    @Override
    public String birthdayEarly() {
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        String birthday1 = "";
        if (tldcAppInitResult != null) {
            if (RegisterFormState.gender == 0) {
                birthday1 = tldcAppInitResult.getG();
            } else {
                birthday1 = tldcAppInitResult.getB();
            }
            // Logs both candidate fields, not only the one chosen.
            DebugLog.printError("获取默认的生日信息 early,girl:" + tldcAppInitResult.getG() + "_boy:" + tldcAppInitResult.getB());
        }
        if (TextUtils.isEmpty(birthday1)) {
            birthday1 = "1948/03/05";
        }
        return birthday1;
    }

    /**
     * Mirrors birthdayEarly with getH() for gender 0 and getC() otherwise, and falls back to its
     * own fixed date when the value is empty.
     */
    @Override
    public String birthdayLate() {
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        String birthday2 = "";
        if (tldcAppInitResult != null) {
            if (RegisterFormState.gender == 0) {
                birthday2 = tldcAppInitResult.getH();
            } else {
                birthday2 = tldcAppInitResult.getC();
            }
            DebugLog.printError("获取默认的生日信息 late,girl:" + tldcAppInitResult.getH() + "_boy:" + tldcAppInitResult.getC());
        }
        if (TextUtils.isEmpty(birthday2)) {
            birthday2 = "2005/03/05";
        }
        return birthday2;
    }

    /**
     * Returns getM() from the config, or 0 when no config has been stored or it fails to parse.
     */
    @Override
    public int checkCodeLength() {
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        int checkCodeLength = 0;
        if (tldcAppInitResult != null) {
            checkCodeLength = tldcAppInitResult.getM();
        }
        return checkCodeLength;
    }

    @Override
    public String defaultIconBoy() {
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        String defaultIcon = "";
        if (tldcAppInitResult != null) {
            defaultIcon = tldcAppInitResult.getE(); //面向男生的默认头像
        }
        return defaultIcon;
    }

    @Override
    public String defaultIconGirl() {
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        String defaultIcon = "";
        if (tldcAppInitResult != null) {
            defaultIcon = tldcAppInitResult.getK(); //面向女生的默认头像
        }
        return defaultIcon;
    }

    /**
     * Chooses by ActivityUtils.getGenderCode(): 1 gives the girl icon and every other code the boy
     * icon. Either may be empty when no config is stored.
     */
    @Override
    public String getDefaultIcon() {
        int genderCode = ActivityUtils.getGenderCode(); // 获取性别
        String defaultIcon;
        if (genderCode == 1) {
            //女
            defaultIcon = defaultIconGirl();
        } else {
            defaultIcon = defaultIconBoy();
        }
        return defaultIcon;
    }

    /**
     * Re-parses the stored JSON on every call, so each getter sees the latest config written by
     * startInitConfig. Returns null when nothing has been stored yet or when Gson rejects the
     * text; the exception is only printed.
     */
    @Override
    public TLDCAppInitResult getInitInfo() {
        String appInitData = AppConfig2.INSTANCE.getAppInitData();
        TLDCAppInitResult tldcAppInitResult = null;
        if (!TextUtils.isEmpty(appInitData)) {
            Gson gson = new Gson();
            try {
                tldcAppInitResult = gson.fromJson(appInitData, TLDCAppInitResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tldcAppInitResult;
    }

    /**
     * Runs the request on a fresh thread, so each call, including the retry posted after a
     * failure, starts its own thread.
     */
    public void init() {
        new Thread(() -> {
            DebugLog.flowError("初始化");
            startInitConfig();
        }).start();
    }

    @Override
    public boolean isCheckServer() {
        boolean isCheck = false;
        // Only a channel string containing huawei reads the stored getO() flag. For any other
        // channel the method returns false without touching the config.
        if (!"uil_layhui_xiaomi".toLowerCase().contains("huawei")) {
            DebugLog.printError("hw--渠道");
            return isCheck;
        }
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        if (tldcAppInitResult != null) {
            DebugLog.printError("hw--渠道--是否提审= " + tldcAppInitResult.getO());
            isCheck = tldcAppInitResult.getO();
        }
        return isCheck;
    }

    /**
     * Set by resetInit. The next init outcome shows a success or failure toast and clears the
     * flag, and a success also posts EventChangeNet on EventBus.
     */
    public static boolean isChangeNet;

    @Override
    public boolean isNeedInviteCode() {
        // Returns getA() from the config, or false when none is stored.
        boolean a = false;
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        if (tldcAppInitResult != null) {
            a = tldcAppInitResult.getA();
        }
        return a;
    }

    @Override
    public String privateAgreement() {
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        String link = "";
        if (tldcAppInitResult != null) {
            link = tldcAppInitResult.getI();
        }

        // Appends the configured getI() page to a fixed base address, or a default page name when
        // that value is empty.
        return "https://h5.app.example/" + (TextUtils.isEmpty(link) ? "app-proctol.html" : link);
    }

    /**
     * Setting isChangeNet before init makes the resulting request report its outcome to the user;
     * plain init leaves the flag unchanged.
     */
    public void resetInit() {
        isChangeNet = true;
        init();
    }

    @Override
    public String userAgreement() {
        TLDCAppInitResult tldcAppInitResult = getInitInfo();
        String link = "";
        if (tldcAppInitResult != null) {
            link = tldcAppInitResult.getJ();
        }

        // Same scheme as privateAgreement, using getJ() and its own default page.
        return "https://h5.app.example/" + (TextUtils.isEmpty(link) ? "app-user-service.html" : link);
    }

    private AppInit() {
    }

    /**
     * The caller decides the thread: init wraps this in a new thread, while updateInitConfig calls
     * it directly.
     */
    private void startInitConfig() {
        ApiRequests.initApp(new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int nextRequestTime) {
                DebugLog.flowError("初始化失败");
                // Retries by calling init after 5000 ms on the main handler. The failure path
                // always posts this retry, so failures repeat every five seconds until one
                // succeeds.
                ActivityHolder.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.flowError("初始化失败 重试");
                        init();
                    }
                }, 5000);
                if (isChangeNet) {
                    isChangeNet = false;
                    ToastUtil.showMessage("网络切换失败，换另一个试试");
                }
                // A failure while offline leaves domainFail unchanged.
                if (ConnectivityHelper.isNetworkOnline()) {
                    domainFail = true;
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int nextRequestTime) {
                super.onSuccess(data, msg, code, nextRequestTime);
                TLDCAppInitResult tldcAppInitResult = (TLDCAppInitResult) data;
                DebugLog.printError("今天天气真的好好啊~" + "1:" + tldcAppInitResult.getO());
                domainFail = false;
                // getO() true sets vendorCheckState to 1 and false sets it to 0. isCheckServer
                // later reads the same getO() field from the stored JSON.
                if (tldcAppInitResult.getO()) {
                    ChannelConfig2.vendorCheckState = 1;
                } else {
                    ChannelConfig2.vendorCheckState = 0;
                }
                // 写入相遇首页是否显示小视频功能
                FamilyCache.INSTANCE.setHomeVideoShow(tldcAppInitResult.getR());
                // 写入消息列表长按清空消息开关
                FamilyCache.INSTANCE.setConversationClearLength(tldcAppInitResult.getQ());
                // 写入权限弹窗显示开关
                FamilyCache.INSTANCE.setPermissionDialogSwitch(tldcAppInitResult.getT());
                // 写入语音房活动展示开关
                FamilyCache.INSTANCE.setLantaRenEntrance(tldcAppInitResult.getLantaRenEntranceSwitch());
                // Stores the result re-serialized by Gson. getInitInfo parses this string, so the
                // getters above only see the new values once this line has run.
                Gson gson = new Gson();
                String initInfoString = gson.toJson(tldcAppInitResult);
                AppConfig2.INSTANCE.setAppInitData(initInfoString);
                // 判断是否切换网络成功过进来的，默认不会提示
                if (isChangeNet) {
                    isChangeNet = false;
                    ToastUtil.showMessage("网络切换成功");
                    EventChangeNet eventChangeNet = new EventChangeNet(true);
                    EventBus.getDefault().post(eventChangeNet);
                }
            }
        });
    }

    /**
     * Reads the boolean stored under key_is_review_user in KvStore, false when absent. The init
     * config plays no part.
     */
    public boolean checkAppAudit() {
        boolean reviewUser = KvStore.INSTANCE.getBool("key_is_review_user", false);

        return reviewUser;
    }

    /**
     * Sends the init request on the calling thread and leaves isChangeNet as it is.
     */
    public void updateInitConfig() {
        startInitConfig();
    }
}
