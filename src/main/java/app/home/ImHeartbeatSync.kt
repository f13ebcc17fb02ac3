/*
 * Sends heartbeat requests for the logged-in user. A caller drives it by passing an
 * elapsed-seconds count to checkHeartbeat. The first tick while AppInitHelper's stage is 1 moves
 * the stage to 2 and schedules a single heartbeat one second later. After that, a request is sent
 * whenever seconds is a multiple of hbTime, and each response resets hbTime, which spaces out the
 * following requests.
 */
package app.home

import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.AvatarBackgroundRes
import app.media.Logger
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.tencent.imsdk.v2.V2TIMManager
import com.jaltavel.baselibrary.bean.TLDCHeartTime
import zyxd.ycm.live.data.CacheData

class ImHeartbeatSync {
    /**
     * Used as the divisor in checkHeartbeat. Both callbacks only ever store nonzero values here.
     */
    private var hbTime: Int = 5 // 心跳时间间隔

    private fun loginIm() {
        if (!ActivityUtils.canSendHeartbeat(1000)) {
            return
        }
        Logger.errorTagged("IMInitLogin_", "当前IM登录状态==>" + V2TIMManager.getInstance().loginStatus)
        ApiRequests.sendHeartbeat(CacheData.mUserId, null, object : CallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, code: Int, status: Int) {
                super.onSuccess(obj, msg, code, status)
                AvatarBackgroundRes.hasLoadedConfig = false
                val data: TLDCHeartTime? = obj as? TLDCHeartTime
                // The interval comes from the server in a and falls back to 5 when absent or zero. A
                // failure also resets it to 5.
                hbTime = data?.a?.takeIf { it != 0 } ?: 5
                Logger.errorTagged("IMInitLogin_", "APP 心跳同步成功$data  $msg")
            }

            override fun onFail(msg: String, code: Int, status: Int) {
                super.onFail(msg, code, status)
                hbTime = 5
                Logger.errorTagged("IMInitLogin_", "APP 心跳同步失败")
            }
        })
    }

    fun checkHeartbeat(seconds: Int) {
        // With no user ID, nothing is sent and the startup stage is not advanced.
        if (CacheData.mUserId == 0L) return
        if (AppInitHelper.getInstance().stage == 1) {
            AppInitHelper.getInstance().stage = 2
            ActivityHolder.mainHandler.postDelayed({ loginIm() }, 1000L)
            return
        }
        // Example: with hbTime 5, seconds 10 sends a request and 12 does not. Seconds 0 never
        // sends. canCheckHeartbeat(5000) is a further gate before loginIm's own canSendHeartbeat
        // check.
        if (seconds != 0 && seconds % hbTime == 0) {
            if (ActivityUtils.canCheckHeartbeat(5000)) loginIm()
        }
    }
}
