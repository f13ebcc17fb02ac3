package app.helper;

import com.jaltavel.baselibrary.callback.CallBackObj;

/**
 * Holds one static listener that receives whatever dispatch is given, including null.
 * CallMessageParser sends video-call strings through it, and nothing is sent while no listener is
 * set.
 */
public class ObjectCallbackHolder {
    private static CallBackObj callback;

    public static void setCallback(CallBackObj newCallback) {
        callback = newCallback;
    }

    public static void dispatch(Object data) {
        if (callback != null) {
            callback.onBack(data);
        }
    }
}
