package app.call;

import zyxd.ycm.live.data.CacheData;

/**
 * The call state kept across app starts (CacheData): whether a call is on, shown in the floating
 * window, and the incoming call to reopen.
 */
class CallCacheHelper {
    static void clearCallCache() {
        CacheData.INSTANCE.setIscall(false);
        CacheData.INSTANCE.setIswindow(false);
        CacheData.INSTANCE.setCallInfo("");
    }
}
