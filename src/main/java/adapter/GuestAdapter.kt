package adapter

import android.widget.ImageView
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCAuctionGuestRsp
import zyxd.fish.chat.widget.SexView
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.AuctionLantaRenActivity

/**
 * Rows of the auction guest dialog. guestMode 0 lists pending applications, which a room manager
 * agrees to or rejects; other modes list the guest on auction first, whose mic a manager mutes or
 * unmutes, then the queue, which a manager pins or removes. The labels are what the guest page
 * dispatches on.
 */
class GuestAdapter(private val guestMode: Int) :
    BaseQuickAdapter<TLDCAuctionGuestRsp, BaseViewHolder>(R.layout.laiyuecom_av_holder_item_auction_guest) {

    override fun convert(holder: BaseViewHolder, item: TLDCAuctionGuestRsp) {
        ImageLoader.loadUrlCircle(holder.getView<ImageView>(R.id.avatarIv), item.guestUserAvatarUrl)
        holder.setText(R.id.nameTv, item.guestUserName)
        holder.getView<SexView>(R.id.sexView).setSexAndAge(item.guestUserSex, item.guestUserAge)
        holder.setText(R.id.relationTv, "${item.relationTypeName.orEmpty()} ${item.validDays}天")
        holder.setText(R.id.giftTv, "${item.giftName.orEmpty()} 起拍${item.startingBidCount}个")
        val room = context as? AuctionLantaRenActivity
        val manager = room?.canManageRoom() == true
        val (invite, cancel) = when {
            !manager -> null to null
            guestMode == 0 -> "同意" to "拒绝"
            item.inAuction -> (if (room?.seatNineInfo?.userInfo?.isMicMuted == true) "取消" else "禁麦") to null
            else -> "置顶" to "移出"
        }
        holder.setText(R.id.inviteTv, invite).setGone(R.id.inviteTv, invite == null)
        holder.setText(R.id.cancelTv, cancel).setGone(R.id.cancelTv, cancel == null)
    }
}
