// Stand-in for the Xiaomi push SDK (not served here): there is no MiPush service here, so registration is refused.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static void registerPush(Context context, String appID, String appToken) {
        Log.w("MiPushClient", "MiPush service not available; " + context.getPackageName() + " is not registered");
    }
}
