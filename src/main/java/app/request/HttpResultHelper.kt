/*
 * Routes a possibly null TLDCHttpResult2 to a CallbackAdapter as success or failure, logging
 * through DebugLog. A null result counts as a failed request and sends a generic network message
 * with code 0. A code of 0 counts as success, and any other code fails with the server's msg and
 * code.
 */
package app.request

import app.media.DebugLog
import com.jaltavel.baselibrary.bean.TLDCHttpResult2

object HttpResultHelper {
    @JvmStatic
    fun dispatchResult(
        result: TLDCHttpResult2<*>?,
        callback: CallbackAdapter?,
        tagMsg: String,
        e: Throwable?
    ) {
        if (result == null) {
            // With no callback, a null result is dropped and nothing is logged.
            callback?.let { adapter ->
                var errorStr = "${tagMsg}数据加载失败"
                e?.let { error ->
                    errorStr += " error:${error.message}"
                    DebugLog.flowError("錯誤1：${errorStr}")
                }
                DebugLog.info(errorStr)
                adapter.onFail("网络异常，请稍后重试！", 0, 0)
            }
            return
        }

        // When callback is null, neither branch runs, so nothing is logged either.
        if (result.code == 0 && callback != null) {
            val successStr = "${tagMsg}数据加载成功："
            DebugLog.info("${successStr}${result}")

            if (result.data != null) {
                callback.onSuccess(
                    result.data,
                    result.msg,
                    result.code,
                    0
                )
            } else {
                // Null data becomes an empty string, so onSuccess never receives null data.
                callback.onSuccess("", result.msg, result.code, 0)
            }
        } else if (callback != null) {
            // Every call in this method passes 0 as the last argument to onSuccess and onFail.
            var errorStr = "${tagMsg}数据加载失败:${result.msg}"
            e?.let { error ->
                errorStr += " error:${error.message}"
            }
            DebugLog.flowError("錯誤2：${errorStr}")
            callback.onFail(result.msg, result.code, 0)
        }
    }

}
