/*
 * Fetches version info through ApiRequests.runAsync and caches it in versionInfo for later
 * callers. getCheckVersion(callback) answers from the cache when present; otherwise it starts
 * init, which resets the retry counter and runs the request on a new thread. Failures retry
 * immediately through startInit. updateCheckVersion and clearInfo drop the cache so the next call
 * refetches.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

import app.media.ActivityUtils;
import app.media.DebugLog;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

public class AppUpdateInit {

    private static final String TAG = "AppUpdateInit_";

    private static AppUpdateInit ourInstance;

    private VersionInfo versionInfo;

    public static AppUpdateInit getInstance() {
        if (ourInstance == null) {
            synchronized (AppUpdateInit.class) {
                ourInstance = new AppUpdateInit();
            }
        }
        return ourInstance;
    }

    private AppUpdateInit() {

    }

    public VersionInfo getCheckVersion() {
        return versionInfo;
    }

    private int retryCount = 0;

    /**
     * Does nothing when the cached user id is 0, so no request is sent and the callback is never
     * invoked.
     */
    public void init(CallBackObj callBackObj) {
        if (ActivityUtils.getUserIdCached() == 0L) {
            return;
        }
        new Thread(() -> {
            retryCount = 0;
            DebugLog.flowError(TAG + "初始化");
            startInit(callBackObj);
        }).start();
    }

    /**
     * 更新版本
     */
    public void updateCheckVersion() {
        versionInfo = null;
        init(null);
    }

    /**
     * A cached value is handed back synchronously on the caller's thread, and a null callback
     * simply skips delivery.
     */
    public void getCheckVersion(CallBackObj callBackObj) {
        if (versionInfo != null) {
            if (callBackObj != null) {
                callBackObj.onBack(versionInfo);
            }
            return;
        }
        init(callBackObj);
    }


    private void startInit(CallBackObj callback) {
        ApiRequests.runAsync(new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int nextRequestTime) {
                super.onSuccess(data, msg, code, nextRequestTime);
                if (data == null) {
                    if (callback != null) {
                        callback.onBack(null);
                    }
                    return;
                }
                // Non-null data that isn't a VersionInfo is neither cached nor passed to the
                // callback.
                if (data instanceof VersionInfo) {
                    versionInfo = (VersionInfo) data;
                    if (callback != null) {
                        callback.onBack(data);
                    }
                }
            }

            @Override
            public void onFail(String msg, int code, int nextRequestTime) {
                super.onFail(msg, code, nextRequestTime);
                DebugLog.flowError(TAG + "code:" + code + "_" + msg);
                // retryCount is checked before it is incremented, so failures at counts 0 through
                // 5 retry. On the seventh failed attempt the callback gets null. Retries are sent
                // with no delay.
                if (retryCount > 5) {
                    if (callback != null) {
                        callback.onBack(null);
                    }
                    return;
                }
                retryCount += 1;
                startInit(callback);
            }
        });
    }

    /**
     * 清除信息
     */
    public void clearInfo() {
        versionInfo = null;
    }

}
