/*
 * Wraps the HTProtect SDK. init() starts the SDK when the network is up, and the SDK callback
 * records success in isInitialized. getToken() passes a token string to a callback, and first
 * starts the SDK itself if it has not yet reported success. When ChannelConfig2.isGoodWeather() is
 * true, both methods skip the SDK, and getToken answers with an empty string. Tokens come from
 * requestToken, which asks the SDK asynchronously with a 3000 ms timeout.
 */
package app.helper;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.callback.HTPCallback;
import com.jaltavel.baselibrary.callback.CallbackString;

import app.media.ActivityHolder;
import app.media.AppContext;
import app.media.ChannelConfig2;
import app.media.ConnectivityHelper;
import app.media.DebugLog;

public class AntiCheatManager {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static AntiCheatManager instance;

    public static AntiCheatManager getInstance() {
        if (instance == null) {
            synchronized (AntiCheatManager.class) {
                instance = new AntiCheatManager();
            }
        }
        return instance;
    }

    private AntiCheatManager() {
    }

    /**
     * Written only by init callbacks: true after result code 200, false after any other code.
     * getToken reads it to decide whether the SDK must be started before asking for a token.
     */
    private boolean isInitialized;

    public void init() {
        if (ChannelConfig2.isGoodWeather()) {
            return;
        }
        // Without a network this returns early and the flag stays false, so a later getToken
        // starts the SDK on its own.
        if (!ConnectivityHelper.checkNetworkConnected(AppContext.Companion.getContextDelegate().getApplicationContext())) {
            DebugLog.printError("月光明媚 no net");
            return;
        }
        HTPCallback callback = (code, msg) -> {
            Log.e("风控sdk", "Init, code = " + code + " msg = " + msg);
            DebugLog.flowError("MyCheckAgent_Init, code = " + code + " msg = " + msg);
            DebugLog.printError("月光明媚 o");
            // Only code 200 counts as success. Any other code clears the flag, so the next
            // getToken starts the SDK again.
            if (code == 200) {
                isInitialized = true;
                DebugLog.printError("月光明媚 o1");
                DebugLog.flowError("MyCheckAgent_初始化成功！");
            } else {
                isInitialized = false;
                DebugLog.printError("月光明媚 o2");
            }
        };
        initProtect(callback);
    }

    private void initProtect(HTPCallback callback) {
        Context applicationContext = AppContext.Companion.getApplicationDelegate().getApplicationContext();
        String appName = "YOUR_PRODUCT_ID";
        HTProtect.init(applicationContext, appName, callback, null);
    }

    public void getToken(CallbackString callback, String bizId) {
        if (ChannelConfig2.isGoodWeather()) {
            if (callback != null) {
                callback.onBack("");
            }
            return;
        }
        // Past the early branch above, a null callback means no SDK work is done at all.
        if (callback == null) {
            return;
        }
        // Not yet initialized, so the init result races a 3000 ms timer. The handled flag lets
        // only the first of them go on to fetch a token. If init succeeds first, getToken recurses
        // and now takes the else branch. If the timer fires while init has not succeeded,
        // including after a failed init, the token is requested anyway, so the callback is still
        // answered.
        if (!isInitialized) {
            final AtomicBoolean handled = new AtomicBoolean(false);
            HTPCallback initCallback = (code, msg) -> {
                DebugLog.printError("月光明媚 p1");
                DebugLog.flowError("MyCheckAgent_ResInit, code = " + code + " msg = " + msg);
                if (code == 200) {
                    isInitialized = true;
                    DebugLog.printError("月光明媚 p2");
                    if (handled.compareAndSet(false, true)) {
                        getToken(callback, bizId);
                    }
                } else {
                    isInitialized = false;
                    DebugLog.printError("月光明媚 p3");
                }
            };
            ActivityHolder.mainHandler.postDelayed(() -> {
                if (!isInitialized && handled.compareAndSet(false, true)) {
                    requestToken(callback, bizId);
                }
            }, 3000);
            // The fallback timer is posted before init starts, so it runs even if the SDK never
            // calls back.
            initProtect(initCallback);
        } else {
            requestToken(callback, bizId);
        }
    }

    /**
     * Static because it needs no instance state. It measures the elapsed milliseconds for the log,
     * passes res.token to the callback as-is and only logs codeStr.
     */
    private static void requestToken(CallbackString callback, String bizId) {
        long currentTimeMillis = System.currentTimeMillis();
        HTProtect.getTokenAsync(3000, bizId, res -> {
            String token = res.token;
            String codeStr = res.codeStr;
            if (callback != null) {
                callback.onBack(token);
            }
            DebugLog.printError("易盾获取耗时：" + (System.currentTimeMillis() - currentTimeMillis));
            DebugLog.printError("易盾获取耗时：" + token + "CodeStr:" + codeStr);
        });
    }

}
