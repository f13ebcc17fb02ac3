/*
 * Passes taps on the second option of the room-end sheet to the room listener as mic seat index 1.
 * Taps that come too soon after the last one are dropped.
 */
package zyxd.ycm.av.dialog

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.room.listener.RoomEventListener
import app.common.ViewUtils
import com.blankj.utilcode.util.LogUtils

class SecondOptionClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val roomListener: RoomEventListener?
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // A tap is accepted only if more than intervalMillis has passed since the time stored for
        // this view. Checkable views skip this check.
        if (now - ViewUtils.getLastClickTime(clickedView) > intervalMillis || clickedView is Checkable) {
        ViewUtils.setLastClickTime(clickedView, now)
        try {
        val clickedView = clickedView as LinearLayout
            roomListener?.onMicSeatClick(1)
        } catch (e: Throwable) {
        LogUtils.e("singleClick", e, false)
        }
        }
    }
}
