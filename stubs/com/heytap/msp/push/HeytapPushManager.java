// Stand-in for the OPPO (HeyTap) push SDK (not served here): there is no HeyTap push service here, so push is unsupported and registration fails.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    private static final int CODE_SERVICE_UNAVAILABLE = -2;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sDebug = debug;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) callback.onError(CODE_SERVICE_UNAVAILABLE, "HeyTap push service not available" + (sDebug ? " (debug)" : ""));
    }
}
