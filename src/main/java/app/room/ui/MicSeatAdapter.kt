/*
 * Fills each seat row by handing it to AuctionSeatBinder.bindSeat, with one highlight flag fixed
 * at construction and applied to every seat.
 */
package app.room.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import auction.ui.AuctionSeatBinder
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import layouts.MicSeatBinding
import adapter.BaseBindingAdapter
import adapter.BindingHolder

class MicSeatAdapter(private val highlight: Boolean) :
    BaseBindingAdapter<TLDCMicSeatInfo, MicSeatBinding>() {

    override fun onCreateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): MicSeatBinding {
        return MicSeatBinding.inflate(layoutInflater, parent, false)
    }

    override fun convert(holder: BindingHolder<MicSeatBinding>, item: TLDCMicSeatInfo) {
        // The row's root view is passed, not the binding, so the binder does its own view lookups.
        AuctionSeatBinder.bindSeat(holder.itemView, item, highlight)
    }
}
