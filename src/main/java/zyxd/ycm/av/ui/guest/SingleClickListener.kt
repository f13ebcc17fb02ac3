/*
 * Throttles clicks on the dialog's action button. A click passes if more than interval ms have
 * passed since the last recorded click, or if the target is Checkable. It then asks the dialog's
 * listener to update the seat at the dialog's position.
 */
package zyxd.ycm.av.ui.guest

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.common.ViewUtils.getLastClickTime
import app.common.ViewUtils.setLastClickTime

class SingleClickListener(
    private val target: View,
    private val interval: Long,
    private val dialog: LantaRenGuestDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = getLastClickTime(target)
        if (now - last > interval || target is Checkable) {
            setLastClickTime(target, now)
            try {
                (target as RoundTextView).also {
                    dialog.listener.updateSeatState(
                        dialog.position,
                        0,
                        true
                    )
                }
            } catch (exception: Throwable) {
                LogUtils.e("singleClick", exception, false)
            }
        }
    }
}
