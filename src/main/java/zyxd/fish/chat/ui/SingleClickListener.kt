/*
 * Throttled click listener that makes the activity join the room from its current page info.
 * Clicks are tracked per target view, and Checkable views skip the throttle.
 */
package zyxd.fish.chat.ui

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import app.common.ViewUtils

class SingleClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: FamilyChatActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Example with intervalMillis 500 and a last click at 1000: a click at 1400 gives 400,
        // which is not above 500, so it is ignored unless the target is Checkable.
        if (now - ViewUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            // The click time is stored before the join runs, so a failed attempt still starts a
            // new interval.
            ViewUtils.setLastClickTime(target, now)
            kotlin.runCatching {
                // Any target that is not a RoundFrameLayout throws here, and that error is logged
                // without joining.
                val rfl = (target as RoundFrameLayout)
                val pageInfo = activity.pageInfo
                // A null pageInfo passes a null roomInfo to joinLantaRen.
                activity.joinLantaRen(pageInfo?.roomInfo)
            }.onFailure {
                LogUtils.e("singleClick", it, false)
            }
        }
    }
}
