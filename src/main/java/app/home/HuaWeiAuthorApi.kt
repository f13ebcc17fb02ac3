package app.home

import app.media.DebugLog
import app.request.ApiRequests
import app.request.CallbackAdapter
import zyxd.ycm.live.data.CacheData

/**
 * The Huawei-channel switch for message authorisation (1 on, 0 off): sent to the server, and kept in
 * CacheData.msgAuth once the server accepts it.
 */
object HuaWeiAuthorApi {

    fun updateMsgAuth(state: Int) {
        ApiRequests.sendHuaweiAuthor(state, null, object : CallbackAdapter() {
            override fun onSuccess(t: Any?, msg: String?, code: Int, request: Int) {
                super.onSuccess(t, msg, code, request)
                CacheData.msgAuth = state
            }

            override fun onFail(msg: String?, code: Int, request: Int) {
                super.onFail(msg, code, request)
                DebugLog.flowError("华为授权状态更新失败：$msg")
            }
        })
    }
}
