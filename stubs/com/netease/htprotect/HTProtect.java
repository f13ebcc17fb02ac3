// Stand-in for NetEase HTProtect (native, not served here): the protection engine cannot run here, so init and token requests fail.
package com.netease.htprotect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

public class HTProtect {
    private static final int CODE_UNAVAILABLE = 201;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** config: the SDK's optional settings object; none is used here. */
    public static void init(Context context, String productId, HTPCallback callback, Object config) {
        MAIN.post(() -> callback.onReceive(CODE_UNAVAILABLE, "protection engine not available"));
    }

    /** The callback gets an empty token and the failure reason. */
    public static void getTokenAsync(int timeout, String businessId, GetTokenCallback callback) {
        MAIN.post(() -> callback.onResult(new AntiCheatResult(CODE_UNAVAILABLE, "engine not available", "")));
    }
}
