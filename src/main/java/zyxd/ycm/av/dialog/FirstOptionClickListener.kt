/*
 * Passes taps on the first option of the room-end sheet to the room listener as mic seat index 0.
 * Taps that come too soon after the last one are dropped.
 */
package zyxd.ycm.av.dialog

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.room.listener.RoomEventListener
import app.common.ViewUtils
import com.blankj.utilcode.util.LogUtils

class FirstOptionClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val roomListener: RoomEventListener?
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // With an interval of 800, a tap at time 1000 after one at 500 is dropped. A Checkable
        // view passes whatever the gap.
        if (now - ViewUtils.getLastClickTime(clickedView) > intervalMillis || clickedView is Checkable) {
        ViewUtils.setLastClickTime(clickedView, now)
        try {
        val clickedView = clickedView as LinearLayout
            roomListener?.onMicSeatClick(0)
        } catch (e: Throwable) {
        LogUtils.e("singleClick", e, false)
        }
        }
    }
}
