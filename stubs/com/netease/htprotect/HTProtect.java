// Stand-in for NetEase HTProtect (native, not served here): no risk checks run; the engine starts at once and each
// token request gets a fresh local token, as the started engine hands one.
package com.netease.htprotect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

import java.util.UUID;

public class HTProtect {
    private static final int CODE_OK = 200;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** config: the SDK's optional settings object; none is used here. */
    public static void init(Context context, String productId, HTPCallback callback, Object config) {
        MAIN.post(() -> callback.onReceive(CODE_OK, "init ok"));
    }

    /** The callback gets a new token. */
    public static void getTokenAsync(int timeout, String businessId, GetTokenCallback callback) {
        MAIN.post(() -> callback.onResult(new AntiCheatResult(CODE_OK, "ok", UUID.randomUUID().toString())));
    }
}
