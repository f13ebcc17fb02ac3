/*
 * Debounces clicks on one view by keeping its last accepted click time in ViewUtils; an accepted
 * click finishes the given activity, and any Throwable is logged.
 */
package zyxd.ycm.av.ui.data

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.common.ViewUtils
import com.blankj.utilcode.util.LogUtils

class SingleClickListener(
    val target: View,
    val limit: Long = 800L,
    val activity: LantaRenDataDetailActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // With the 800 ms limit, a click 700 ms after the last accepted one is dropped and one
        // after 900 ms goes through; Checkable targets always pass.
        if (currentTimeMillis - ViewUtils.getLastClickTime(target) > limit || target is Checkable) {
            ViewUtils.setLastClickTime(target, currentTimeMillis)
            try {
                (target as ImageView).let {
                    activity.finish()
                }
            } catch (e: Throwable) {
                LogUtils.e("singleClick", e, false)
            }
        }
    }
}
