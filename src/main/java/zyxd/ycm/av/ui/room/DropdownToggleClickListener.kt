/*
 * Toggles the activity's dropdown popup under the notice text on click. Repeat clicks that come
 * within the given interval are ignored.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable

import app.common.ViewUtils

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.binding.FamilyLantaRenBinding

class DropdownToggleClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val activity: FamilyLantaRenActivity,
    private val binding: FamilyLantaRenBinding,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // lastClickTime is a minimum gap, not a timestamp. With 500, a click 300 ms after the last
        // recorded one is dropped and one at 600 ms runs. Checkable views pass every time.
        if (currentTimeMillis - ViewUtils.getLastClickTime(view) > lastClickTime || view is Checkable) {
            ViewUtils.setLastClickTime(view, currentTimeMillis)
            try {
                val clicked = view as RoundTextView
                // If the popup is hidden, it is shown anchored below noticeTv. Otherwise it is
                // dismissed.
                if (!activity.getDropdownPopupOf().isShowing) {
                    activity.getDropdownPopupOf().showAsDropDown(binding.noticeTv)
                } else {
                    activity.getDropdownPopupOf().dismiss()
                }
            } catch (throwable: Throwable) {
                LogUtils.e("singleClick", throwable, false)
            }
        }
    }
}
