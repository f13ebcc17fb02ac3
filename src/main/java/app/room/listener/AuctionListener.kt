/*
 * Declares auction callbacks for start, bid updates, pause, timeout and end, plus showing a result
 * Dialog and handling gift View clicks.
 */
package app.room.listener

import android.app.Dialog
import android.view.View

interface AuctionListener {
    fun setAuctionPaused(paused: Boolean)
    fun onAuctionEnd()
    fun onBidUpdate(bidAmount: Long, price: Int)
    fun onAuctionStart()
    fun showAuctionDialog(
        dialog: Dialog,
        finalPrice: Long,
        auctionId: Long,
        prevBid: Int,
        prevCount: Int
    )
    fun onAuctionTimeout()
    fun onAuctionClick(giftView: View)
}
