/*
 * Opens the family home page for the family named in a room-info response. The response is
 * captured when the listener is built, and repeat clicks within the interval are ignored.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable

import app.common.ViewUtils

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.TLDCRoomInfoRsp
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.chat2.ActivityRouter

class FamilyEntryClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val rsp: TLDCRoomInfoRsp,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // The throttle checks the constructor's view, not the clicked argument. It passes when
        // more than lastClickTime ms have elapsed or when the view is Checkable.
        if (currentTimeMillis - ViewUtils.getLastClickTime(view) > lastClickTime || view is Checkable) {
            ViewUtils.setLastClickTime(view, currentTimeMillis)
            try {
                val clicked = view as RoundTextView
                //家族id
                val familyId = rsp.familyId
                ActivityRouter.openFamilyHome(familyId)
            } catch (throwable: Throwable) {
                LogUtils.e("singleClick", throwable, false)
            }
        }
    }
}
