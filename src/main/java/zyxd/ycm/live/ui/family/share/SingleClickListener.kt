/*
 * Debounces taps on the search button. A tap counts only if more than interval ms have passed
 * since the last click recorded on target, or if target is Checkable. It then resets the search
 * list's page and runs the activity's searchData, logging any error instead of rethrowing it.
 */
package zyxd.ycm.live.ui.family.share

import android.view.View
import android.widget.Checkable
import app.common.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.widget.IRecyclerView
import zyxd.ycm.live.R

class SingleClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: FamilyShareSelectActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // With interval 800, a tap 500 ms after the last recorded one is dropped, while a tap at
        // 900 ms goes through.
        val isClickable = (currentTime - ViewUtils.getLastClickTime(target) > interval) or (target is Checkable)
        if (isClickable) {
            ViewUtils.setLastClickTime(target, currentTime)
            try {
                activity.findViewById<IRecyclerView>(R.id.searchListView)?.resetPage()
                activity.searchData()
            } catch (e: Throwable) {
                LogUtils.eTag("singleClick", e, false)
            }
        }
    }
}
