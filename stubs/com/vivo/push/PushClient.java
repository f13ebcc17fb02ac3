// Stand-in for the vivo push SDK (not served here): there is no vivo push service here, so push is unsupported and turning it on fails.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** vivo's "system does not support push" state. */
    private static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient sInstance;
    private boolean initialized;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) sInstance = new PushClient();
        return sInstance;
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(initialized ? STATE_NOT_SUPPORTED : -1);
    }

    /** No registration id exists without the push service. */
    public String getRegId() {
        return null;
    }
}
