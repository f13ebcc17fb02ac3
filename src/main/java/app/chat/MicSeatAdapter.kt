/*
 * Shows mic seats, binding each item to a MicSeatView that gets the one shared click listener.
 * Each lookup scans the list in order and returns the first match. The match is either the first
 * available seat with no user, or the seat holding a given user id as data, data with position, or
 * view. View lookups give null when no view is found or the view is not a MicControlListener.
 */
package app.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCMicStatus
import app.mic.MicControlListener
import app.mic.MicSeatListener
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.av.MicSeatView

class MicSeatAdapter :
    BaseQuickAdapter<TLDCMicSeatInfo, BaseViewHolder>(R.layout.laiyuecom_holder_item_mic_seat_float) {

    /**
     * convert copies this into each seat view as it binds, so a later change reaches only rows
     * bound afterwards.
     */
    private var micSeatClickListener: MicSeatListener? = null

    override fun convert(holder: BaseViewHolder, item: TLDCMicSeatInfo) {
        val micSeatView = holder.getView<MicSeatView>(R.id.micSeatView)
        micSeatView.bind(item)
        micSeatView.setMicSeatClickListener(micSeatClickListener)
    }

    fun findFirstAvailableSeatView(): MicControlListener? {
        data.forEachIndexed { index, item ->
            if (item.seatStatus == TLDCMicStatus.AVAILABLE.status && item.userInfo == null) {
                return getViewByPosition(index, R.id.micSeatView) as? MicControlListener
            }
        }
        return null
    }

    fun findSeatByUserId(userId: Long): Pair<TLDCMicSeatInfo, Int>? {
        data.forEachIndexed { index, item ->
            if (item.userInfo?.userId == userId) {
                return item to index
            }
        }
        return null
    }

    fun findSeatInfoByUserId(userId: Long): TLDCMicSeatInfo? {
        data.forEach { item ->
            if (item.userInfo?.userId == userId) {
                return item
            }
        }
        return null
    }

    fun findSeatViewByUserId(userId: Long): MicControlListener? {
        data.forEachIndexed { index, item ->
            if (item.userInfo?.userId == userId) {
                return getViewByPosition(index, R.id.micSeatView) as? MicControlListener
            }
        }
        return null
    }

    fun setMicSeatClickListener(listener: MicSeatListener?) {
        micSeatClickListener = listener
    }
}
