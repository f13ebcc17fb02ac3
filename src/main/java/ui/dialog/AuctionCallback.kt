/*
 * Listener for an auction flow: start, countdown ticks, a nullable relation result, finish.
 */
package ui.dialog

import com.jaltavel.baselibrary.bean.TLDCAuctionRelation

interface AuctionCallback {
    fun onStart()
    fun onCountdown(e: Long)
    fun onRelationResult(success: Boolean, dialog: TLDCAuctionRelation?)
    fun onFinish()
}
