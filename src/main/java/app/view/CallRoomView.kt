/*
 * Call-room contract combining base, follow and room-exit callbacks with results for room info,
 * connect, video-call check and follow.
 */
package app.view

import com.jaltavel.baselibrary.base.BaseView
import com.jaltavel.baselibrary.bean.TLDCCallVideoJP
import com.jaltavel.baselibrary.bean.TLDCRoomSig
import zyxd.ycm.live.utils.ExitRoomListener
import zyxd.ycm.live.utils.FollowView

interface CallRoomView : BaseView, FollowView, ExitRoomListener {
    /**
     * Room info may be null, so implementers handle an absent result.
     */
    fun getCallInfoSuccess(dataRes: TLDCRoomSig?)

    fun connectSuccess(msg: Long)

    fun getcheckVideoCallSuccess(dataRes: TLDCCallVideoJP)

    fun followSuccess()
}
