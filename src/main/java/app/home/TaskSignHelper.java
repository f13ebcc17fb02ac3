/*
 * Keeps the latest task and sign-in response in a static field shared by the whole process, and
 * answers sign-in queries from it. loadTaskInfo fills this cache from a network request and
 * reports 1 or 0 to its callback. The query methods return false until a response has been stored.
 * The public needRefresh flag is only cleared here.
 */
package app.home;

import app.request.TopicSquareRequest;
import android.app.Activity;

import com.jaltavel.baselibrary.bean.TLDCSignInfo;
import com.jaltavel.baselibrary.bean.TLDCTaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.callback.DeleteCallback;

import app.media.DebugLog;

import app.request.CallbackAdapter;
import app.request.ApiRequests;

public class TaskSignHelper {
    private static TLDCTaskResponds taskResponds;
    public static boolean needRefresh;

    /**
     * Returns false when nothing is cached or the cached response has no sign info; otherwise
     * returns the sign info's getD value.
     */
    public static boolean isTodaySigned() {
        TLDCTaskResponds cached = getCachedTaskResponds();
        if (cached != null) {
            TLDCSignInfo signInfo = cached.getB();
            if (signInfo != null) return signInfo.getD();
        }
        return false;
    }

    /**
     * Handles null the same way as isTodaySigned, but returns the sign info's getA value.
     */
    public static boolean isSignInAvailable() {
        TLDCTaskResponds cached = getCachedTaskResponds();
        if (cached != null) {
            TLDCSignInfo signInfo = cached.getB();
            if (signInfo != null) return signInfo.getA();
        }
        return false;
    }

    static TLDCTaskResponds getTaskResponds() {
        return taskResponds;
    }

    static void storeTaskResponds(TLDCTaskResponds js) {
        taskResponds = js;
    }

    public static TLDCTaskResponds getCachedTaskResponds() {
        return taskResponds;
    }

    public static void clearRefreshFlag() {
        needRefresh = false;
    }

    public static void loadTaskInfo(DeleteCallback callback) {
        TopicSquareRequest.requestTaskInfo(new CallbackAdapter() {
            @Override
            public void onFail(String err, int errCode, int subCode) {
                super.onFail(err, errCode, subCode);
                DebugLog.debugInfo("任务信息数据--失败--code= " + errCode + "--msg= " + err);
                // A failure never touches the cache, so data from an earlier success stays
                // readable by the query methods.
                if (callback != null) {
                    callback.onUpdate(0);
                }
            }

            @Override
            public void onSuccess(Object response, String err, int errCode, int subCode) {
                super.onSuccess(response, err, errCode, subCode);
                DebugLog.debugInfo("任务信息数据--成功= " + response);

                if (response instanceof TLDCTaskResponds) {
                    TLDCTaskResponds resp = (TLDCTaskResponds) response;
                    storeTaskResponds(resp);
                }

                // The result reflects the cache, not this response. If a response of another type
                // arrives while an earlier one is stored, the cache is unchanged and the callback
                // still receives 1. With nothing stored before, it receives 0.
                if (callback != null) {
                    if (getTaskResponds() != null) {
                        callback.onUpdate(1);
                    } else {
                        callback.onUpdate(0);
                    }
                }
            }
        });
    }

    public static void setTaskResponds(TLDCTaskResponds responds) {
        taskResponds = responds;
    }

    public static void showTaskDialog(Activity activity, CallbackInt listener) {
        DailySignDialog.show(activity, listener);
    }
}
