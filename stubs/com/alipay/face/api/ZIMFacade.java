// Stand-in for the Aliyun face verification SDK (not served here): there is no camera or liveness engine here,
// so a verification never passes; it answers 1001 (system error).
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ZIMFacade {
    public static final int CODE_SYSTEM_ERROR = 1001;
    private static Context sContext;

    public static void install(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The device description the verification server asks for, as JSON. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("deviceType", "android")
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("packageName", context.getPackageName())
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.response(new ZIMResponse(CODE_SYSTEM_ERROR, "face verification not available")));
    }
}
