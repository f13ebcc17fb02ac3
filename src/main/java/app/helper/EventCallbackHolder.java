package app.helper;

import com.jaltavel.baselibrary.callback.CallEventTypeCallback;
import com.jaltavel.baselibrary.eventbus.TLCFEventCallData;

/**
 * Holds one static listener. dispatch forwards event data only when both the listener and the data
 * are non-null. setCallback replaces any earlier listener, and passing null turns dispatch off.
 */
public class EventCallbackHolder {
    public static CallEventTypeCallback callback;

    public static void setCallback(CallEventTypeCallback callback1) {
        callback = callback1;
    }

    public static void dispatch(TLCFEventCallData msgInfo) {
        if (callback != null && msgInfo != null) {
            callback.back(msgInfo);
        }
    }
}
