/*
 * Handles a throttled tap on the paipai type box. It moves the fragment's pager to page 1 and sets
 * the shared view model's room type to FULL_SCREEN_PAI.
 */
package zyxd.ycm.av.ui.create

import android.view.View
import android.widget.Checkable
import app.common.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.TLDCRoomTypeEnum
import com.jaltavel.baselibrary.view.round.RoundFrameLayout

class PaiPaiTypeClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val fragment: FamilyVoiceCreateFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Taps within intervalMillis of the last accepted one on this view are ignored, unless the
        // view is Checkable.
        if (now - ViewUtils.getLastClickTime(clickedView) > intervalMillis || clickedView is Checkable) {
        ViewUtils.setLastClickTime(clickedView, now)
        try {
        val clickedView = clickedView as RoundFrameLayout
        fragment.viewPager?.setCurrentItem(1)
        // Set here as well, because onPageSelected does not fire when the pager is already on page
        // 1.
        fragment.currentPage = 1
        fragment.viewModel.setRoomType(TLDCRoomTypeEnum.FULL_SCREEN_PAI)
        } catch (e: Throwable) {
        LogUtils.e("singleClick", e, false)
        }
        }
    }
}
