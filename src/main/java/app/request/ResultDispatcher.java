/*
 * Turns a TLDCHttpResult into a callback call. A null result gives onFail with a fixed network
 * message and code 0. Code 0 gives onSuccess with the data. Any other code gives onFail with the
 * server's message and code. The three methods differ only in logging and in the last argument:
 * handleResult logs through info, the other two also log through flowError, and
 * dispatchPagedResult passes the page number.
 */
package app.request;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.TLDCHttpResult;

import app.media.DebugLog;

public class ResultDispatcher {
    protected static void handleResult(Activity home, TLDCHttpResult request
            , CallbackAdapter requestCallback, String tag, Throwable t, Object arg) {
        // A null result means no response; the throwable only adds to the log, and the caller gets
        // a generic message with error code 0.
        if (request == null) {
            if (requestCallback != null) {
                String err = tag + "数据加载失败";
                if (t != null) {
                    err = err + " error:" + t.getMessage();
                }
                DebugLog.info(err);
                requestCallback.onFail("网络异常，请稍后重试！", 0, 0);
            }
            return;
        }
        // Success needs code 0. With a null callback the else branch is taken, and its own null
        // check does nothing. A result with code 5 gives onFail(msg, 5, 0).
        if (request.getCode() == 0 && requestCallback != null) {
            String err = tag + "数据加载成功：";
            DebugLog.info(err + request.toString());
            requestCallback.onSuccess(request.getData(), request.getMsg(), request.getCode(), 0);
        } else {
            if (requestCallback != null) {
                String err = tag + "数据加载失败:" + request.getMsg();
                if (t != null) {
                    err = err + " error:" + t.getMessage();
                }
                DebugLog.info(err);
                requestCallback.onFail(request.getMsg(), request.getCode(), 0);
            }
        }
    }

    protected static void dispatchResult(TLDCHttpResult request, CallbackAdapter requestCallback
            , String tag, Throwable t, Object arg) {
        if (request == null) {
            if (requestCallback != null) {
                String err = tag + "数据加载失败";
                if (t != null) {
                    err = err + " error:" + t.getMessage();
                    // In this branch flowError is logged only when a throwable is present, while
                    // the server-failure branch below always logs it.
                    DebugLog.flowError("錯誤1：" + err);
                }
                DebugLog.info(err);
                requestCallback.onFail("网络异常，请稍后重试！", 0, 0);
            }
            return;
        }
        if (request.getCode() == 0 && requestCallback != null) {
            String err = tag + "数据加载成功：";
            DebugLog.info(err + request.toString());
            requestCallback.onSuccess(request.getData(), request.getMsg(), request.getCode(), 0);
        } else {
            if (requestCallback != null) {
                String err = tag + "数据加载失败:" + request.getMsg();
                if (t != null) {
                    err = err + " error:" + t.getMessage();
                }
                DebugLog.flowError("錯誤2：" + err);
                requestCallback.onFail(request.getMsg(), request.getCode(), 0);
            }
        }
    }

    /**
     * The page number goes back as the last argument on success and on server failure. For
     * example, page 3 failing with code 2 gives onFail(msg, 2, 3).
     */
    protected static void dispatchPagedResult(TLDCHttpResult request, CallbackAdapter requestCallback
            , String tag, Throwable t, Object arg, int page) {
        if (request == null) {
            if (requestCallback != null) {
                String err = tag + "数据加载失败";
                if (t != null) {
                    err = err + " error:" + t.getMessage();
                    DebugLog.flowError("錯誤1：" + err);
                }
                DebugLog.info(err);
                // The no-response failure passes 0, not the page number.
                requestCallback.onFail("网络异常，请稍后重试！", 0, 0);
            }
            return;
        }
        if (request.getCode() == 0 && requestCallback != null) {
            String err = tag + "数据加载成功：";
            DebugLog.info(err + request.toString());
            requestCallback.onSuccess(request.getData(), request.getMsg(), request.getCode(), page);
        } else {
            if (requestCallback != null) {
                String err = tag + "数据加载失败:" + request.getMsg();
                if (t != null) {
                    err = err + " error:" + t.getMessage();
                }
                DebugLog.flowError("錯誤2：" + err);
                requestCallback.onFail(request.getMsg(), request.getCode(), page);
            }
        }
    }
}
