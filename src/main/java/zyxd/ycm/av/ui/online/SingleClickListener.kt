/*
 * Throttles clicks on the self-mic button and turns each accepted click into a seat action on the
 * fragment's listener, followed by the fragment's callback.
 */
package zyxd.ycm.av.ui.online

import android.view.View
import android.widget.Checkable
import app.common.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.view.round.RoundTextView

class SingleClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: LantaRenOnlineFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // With interval 800, last click at 1000 and now 1700, the click is blocked. Checkable
        // views always pass.
        if (now - ViewUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ViewUtils.setLastClickTime(targetView, now)
            try {
                // "上麦" locks the fragment's seat if it is positive, otherwise -1, so 0 becomes -1.
                // Exceptions here, including a failed RoundTextView cast, are only logged.
                if ((targetView as RoundTextView).text.toString().contains("上麦")) {
                    if (fragment.seatIndex > 0) {
                        fragment.actionListener.lockSeat(fragment.seatIndex)
                    } else {
                        fragment.actionListener.lockSeat(-1)
                    }
                } else {
                    fragment.actionListener.onSeatKicked(fragment.seatIndex)
                }
                fragment.callback.callback()
            } catch (th: Throwable) {
                LogUtils.e("singleClick", th, false)
            }
        }
    }
}
