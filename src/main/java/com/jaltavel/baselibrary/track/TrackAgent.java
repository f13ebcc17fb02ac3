package com.jaltavel.baselibrary.track;

import android.content.Context;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import app.media.AppContext;
import app.media.DebugLog;

/**
 * Install-attribution tracking: started once the user accepted the agreement, then told of
 * registrations, logins and payments, which go to the analytics service as events under the
 * app key and channel given to init. Nothing is reported before init.
 */
public final class TrackAgent {

    private static String appKey = "";
    private static String channel = "";
    private static boolean started;

    private TrackAgent() {
    }

    public static void init(String key, String channelId) {
        appKey = key;
        channel = channelId;
        started = true;
        DebugLog.flowError("归因统计初始化：" + channelId);
    }

    public static void init(Context context, String key, String channelId) {
        init(key, channelId);
    }

    /** Starts the analytics service itself, with the key and channel known so far. */
    public static void initUm() {
        UMConfigure.init(context(), appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /** The device id attribution is keyed on; empty when the device gives none. */
    public static String getId() {
        String id = Tracking.getOaid(context());
        return id == null ? "" : id;
    }

    public static void setRegisterWithAccountID(long accountId) {
        report("track_register", "accountId", accountId);
    }

    public static void setLoginSuccessBusiness(long accountId) {
        report("track_login", "accountId", accountId);
    }

    public static void setPayment(String orderId, String paymentType, String currency, float amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("paymentType", paymentType);
        map.put("currency", currency);
        map.put("amount", amount);
        report("track_payment", map);
    }

    private static void report(String event, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        report(event, map);
    }

    private static void report(String event, Map<String, Object> map) {
        if (!started) return;
        map.put("appKey", appKey);
        map.put("channel", channel);
        MobclickAgent.onEventObject(context(), event, map);
    }

    private static Context context() {
        return AppContext.Companion.getContextDelegate();
    }
}
