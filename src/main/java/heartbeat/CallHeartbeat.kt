package heartbeat

import app.media.DebugLog
import com.jaltavel.baselibrary.bean.TLDCHeart
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.App
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.http.RetrofitHelper

/**
 * The heartbeat of the 1:1 call page: each beat tells the server the call (peer and call type) is still on.
 * A refusal (for example 5 = balance too low) ends the call: the listeners of the call manager hear it as
 * type 1 with the server's code and message.
 */
object CallHeartbeat {
    private var inCall = false
    private var peerId = 0L
    private var videoType = 0

    @JvmStatic
    fun setInCall(inCall: Boolean) {
        this.inCall = inCall
    }

    @JvmStatic
    fun start(peerId: Long, videoType: Int) {
        this.peerId = peerId
        this.videoType = videoType
    }

    @JvmStatic
    fun beat() {
        if (!inCall || peerId == 0L) return
        val request = TLDCHeart(CacheData.mUserId, peerId, videoType, "", "4.1.0", false, false)
        RetrofitHelper.service().userHeart(request).compose(SchedulerUtils.ioToMain()).subscribe({ result ->
            val type = if (result.code == 0) 0 else 1
            for (l in App.getCallManager().listeners) l.uploadHeartSuccess(type, null, result.code, result.msg)
        }, { e -> DebugLog.flowError("通话心跳失败：" + e.message) })
    }
}
