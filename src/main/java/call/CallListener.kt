package call

import com.jaltavel.baselibrary.bean.TLDCIdT
import com.tencent.trtc.TRTCCloudDef

/**
 * Hears the call in progress (CallManager.addListener): the network quality the TRTC room reports and the
 * answers of the call heartbeat (type 1: the server ended the call, with its status and message).
 */
interface CallListener {
    fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?)

    fun uploadHeartSuccess(type: Int, t: TLDCIdT?, status: Int, msg: String)
}
