package app.helper;

import com.jaltavel.baselibrary.bean.TLCFImMsgInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

/**
 * Holds one public static listener, which can also be assigned directly. dispatch forwards
 * non-null TLCFImMsgInfo values and does nothing while no listener is set.
 */
public class ImMsgDispatcher {
    public static CallBackObj callback;

    public static void setCallback(CallBackObj callback1) {
        callback = callback1;
    }

    public static void dispatch(TLCFImMsgInfo msgInfo) {
        if (callback != null && msgInfo != null) {
            callback.onBack(msgInfo);
        }
    }
}
