// Stand-in for Umeng common SDK (not served here): records that analytics were set up; there is no device OAID service to ask.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit = false;
    private static boolean sLogEnabled;

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        isInit = true;
        if (sLogEnabled) Log.i("UMConfigure", "init " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        if (sLogEnabled) Log.i("UMConfigure", "process events " + enabled);
    }

    /** No OAID provider exists here, so the listener gets null. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
