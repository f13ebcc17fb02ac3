package com.jaltavel.baselibrary.utils.http;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.TLDCHttpResult;

import app.media.ActivityUtils;
import app.media.DebugLog;

/**
 * 网络请求返回
 */
public class XRequestManagerBack {

    /**
     * Routes a parsed result to back. A null result means the request failed before any server
     * code arrived. It is reported as code -1 and index 0, the app's code for a failed request, so
     * it never reads as the success code 0.
     */
    protected static void callback(TLDCHttpResult baseResultModel, XRequestBack back, String requestName,
                                   Throwable e, Object data) {
        if (baseResultModel == null) {
            if (back != null) {
                String msg = requestName + "数据加载失败";
                if (e != null) {
                    msg = msg + " error:" + e.getMessage();
                    DebugLog.flowError("錯誤1：" + msg);
                }
                DebugLog.info(msg);
                // The user sees a generic message. The detail from requestName and e is only logged.
                back.onFail("网络异常，请稍后重试！", -1, 0);
            }
            return;
        }
        // Only code 0 counts as success. Any other code goes to onFail with the server msg, so
        // codes 2 and 7 are swallowed there.
        if (baseResultModel.getCode() == 0) {//正常
            if (back != null) {
                String msg = requestName + "数据加载成功：";
                DebugLog.info(msg + baseResultModel.toString());
                back.onSuccess(baseResultModel.getData(), baseResultModel.getMsg(), baseResultModel.getCode(), 0);
            }
        } else {
            if (back != null) {
                String msg = requestName + "数据加载失败:" + baseResultModel.getMsg();
                if (e != null) {
                    msg = msg + " error:" + e.getMessage();
                }
                DebugLog.flowError("錯誤2：" + msg);
                back.onFail(baseResultModel.getMsg(), baseResultModel.getCode(), 0);
            }
        }
    }

    /**
     * Same as the first overload, but index is passed through for server replies and for a null
     * result.
     */
    protected static void callback(TLDCHttpResult baseResultModel, XRequestBack back, String requestName,
                                   Throwable e, Object data, int index) {

        if (baseResultModel == null) {
            if (back != null) {
                String msg = requestName + "数据加载失败";
                if (e != null) {
                    msg = msg + " error:" + e.getMessage();
                    DebugLog.flowError("錯誤1：" + msg);
                }
                DebugLog.info(msg);
                // back always gets a failure callback for this request.
                back.onFail("网络异常，请稍后重试！", -1, index);
            }
            return;
        }
        if (baseResultModel.getCode() == 0) {//正常
            if (back != null) {
                String msg = requestName + "数据加载成功：";
                DebugLog.info(msg + baseResultModel.toString());
                back.onSuccess(baseResultModel.getData(), baseResultModel.getMsg(), baseResultModel.getCode(), index);
            }
        } else {
            if (back != null) {
                String msg = requestName + "数据加载失败:" + baseResultModel.getMsg();
                if (e != null) {
                    msg = msg + " error:" + e.getMessage();
                }
                DebugLog.flowError("錯誤2：" + msg);
                back.onFail(baseResultModel.getMsg(), baseResultModel.getCode(), index);
            }
        }
    }

    /**
     * Like the first overload, except that server failures are logged at info level rather than
     * flowError.
     */
    protected static void callback(Activity activity, TLDCHttpResult baseResultModel, XRequestBack back,
                                   String requestName, Throwable e, Object data) {
        if (baseResultModel == null) {
            if (back != null) {
                String msg = requestName + "数据加载失败";
                if (e != null) {
                    msg = msg + " error:" + e.getMessage();
                }
                DebugLog.info(msg);
                back.onFail("网络异常，请稍后重试！", -1, 0);
            }
            return;
        }
        if (baseResultModel.getCode() == 0) {//正常
            if (back != null) {
                String msg = requestName + "数据加载成功：";
                DebugLog.info(msg + baseResultModel.toString());
                back.onSuccess(baseResultModel.getData(), baseResultModel.getMsg(), baseResultModel.getCode(), 0);
            }
        } else {
            if (back != null) {
                String msg = requestName + "数据加载失败:" + baseResultModel.getMsg();
                if (e != null) {
                    msg = msg + " error:" + e.getMessage();
                }
                DebugLog.info(msg);
                back.onFail(baseResultModel.getMsg(), baseResultModel.getCode(), 0);
            }
        }
    }
}
