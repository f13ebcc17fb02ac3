package zyxd.ycm.av.ui.room

import androidx.lifecycle.Observer

import app.media.ToastHelper

import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo

class MicUpCallback<T>(private val activity: FamilyLantaRenActivity) : Observer<T> {
    /**
     * Expects a TLDCHttpResult, or the cast throws. On failure only the server message is shown.
     */
    override fun onChanged(t: T) {
        t as TLDCHttpResult<*>
        if (t.isSuccess()) {
            activity.getVoiceEngine().refresh()
            activity.getOnlineDialogOf()?.dismissDialog()
            // On success the data must be a TLDCMicSeatInfo.
            val seatInfo = t.data as TLDCMicSeatInfo
            // Muted when the seat or the user's own microphone is muted
            val withOn =
                if (seatInfo.isMuted || seatInfo.userInfo?.isMicMuted == true) {
                    activity.setMuteStateOf(true)
                    true
                } else {
                    activity.setMuteStateOf(false)
                    false
                }
            // The seat list is read again from the server, then the mic state follows it.
            activity.refreshRoom()
            // withOn is true when muted, so the microphone-on toast appears only when unmuted.
            if (!withOn) {
                ToastHelper.showToast(activity, "上麦成功，已开启麦克风")
            } else {
                ToastHelper.showToast(activity, "上麦成功")
            }
        } else {
            ToastHelper.showToast(activity, t.msg)
        }
    }
}
