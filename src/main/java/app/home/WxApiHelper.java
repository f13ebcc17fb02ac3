/*
 * Wraps one process-wide WeChat SDK IWXAPI handle. Each public entry point creates and registers
 * the handle on first use through registerWxApp, then forwards intents, login requests and payment
 * requests to it, catching and printing SDK exceptions. registerWxApp also listens for the SDK
 * refresh broadcast, so the app registration is repeated whenever that broadcast arrives.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.TrackEventEnum;

import app.media.AnalyticsHelper;
import app.media.AppConfig2;
import app.media.ActivityUtils;
import app.media.DebugLog;

public class WxApiHelper {
    private static IWXAPI api;
    private static BroadcastReceiver wxReceiver;

    public static void handleIntent(Context ctx, Intent intent, IWXAPIEventHandler handler) {
        if (api == null) {
            registerWxApp(ctx);
        }
        try {
            api.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context for both the SDK handle and the receiver, so neither is tied to
     * a calling activity. A repeat call unregisters the previous receiver before registering a new
     * one, so at most one receiver from here is active. A null context or application context
     * returns quietly and leaves api unchanged.
     */
    public static void registerWxApp(Context ctx) {
        if (ctx == null) return;
        try {
            Context appCtx = ctx.getApplicationContext();
            if (appCtx == null) return;

            if (wxReceiver != null) {
                DebugLog.flowError("注销全局广播");
                appCtx.unregisterReceiver(wxReceiver);
                wxReceiver = null;
            }

            wxReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        DebugLog.flowError("注册全局广播2");
                        // Reads the static api when the broadcast arrives. That is after the
                        // assignment below, because the receiver is only registered at the end of
                        // this method.
                        api.registerApp(AppConfig.getTestInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // AppConfig.getTestInfo() is passed as the WeChat app id here, in registerApp and in
            // the broadcast handler, so all three uses share one value.
            api = WXAPIFactory.createWXAPI(appCtx, AppConfig.getTestInfo(), true);
            api.registerApp(AppConfig.getTestInfo());

            IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            DebugLog.flowError("注册全局广播1");
            appCtx.registerReceiver(wxReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isWxInstalled(Context ctx) {
        if (api == null) {
            registerWxApp(ctx);
        }
        return api.isWXAppInstalled();
    }

    public static void loginWx(Context ctx) {
        if (api == null) {
            registerWxApp(ctx);
        }
        // A call that this ActivityUtils check rejects sends no request and records no analytics
        // event.
        if (!ActivityUtils.canRunAction8(3000)) return;

        try {
            AnalyticsHelper.uploadEvent(TrackEventEnum.Click_Wechat_RegisterBT_InLoginPage);
            // The login-by-WeChat flag is set before the request is sent, so it is already in
            // place when any result returns.
            AppConfig2.INSTANCE.setLoginByWeChat(true);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendPayReq(Context ctx, PayReq req) {
        if (api == null) {
            registerWxApp(ctx);
        }
        try {
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendReq(Context ctx, BaseReq req) {
        if (api == null) {
            registerWxApp(ctx);
        }
        try {
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static IWXAPI getApi() {
        return api;
    }
}
