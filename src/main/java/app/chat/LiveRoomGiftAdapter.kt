/*
 * Binds one row per gift-target user in a live room, showing the avatar, a role badge and a
 * selected or unselected color scheme. The badge reads "房" for the owner and otherwise shows the
 * user's mic seat name as text. Selection only switches colors. A selected row gets a main-color
 * stroke and badge background with light text. An unselected row gets a white stroke and
 * background with dark text.
 */
package app.chat

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.media.ImageLoader
import app.common.ViewUtils
import zyxd.fish.chat.R

class LiveRoomGiftAdapter :
    BaseQuickAdapter<TLDCFamilyGiftUser, BaseViewHolder>(
        R.layout.laiyuecom_holder_item_liveroom_user_gift
    ) {
    override fun convert(holder: BaseViewHolder, item: TLDCFamilyGiftUser) {
        ImageLoader.loadUrlRectAlt(holder.getView<ImageView>(R.id.userGiftAvatarIv), item.avatar)

        val tv = holder.getView<RoundTextView>(R.id.roleTv)
        if (item.isOwner()) {
            tv.text = "房"
        } else {
            tv.text = item.micSeatName.toString()
        }

        val mainColor = R.color.main_color
        val layout = holder.getView<RoundFrameLayout>(R.id.micGiftFl)
        val delegate = layout.delegate

        // Both branches set all three colors, so a recycled row never keeps the previous user's
        // selection look.
        when (item.isSelected) {
            true -> {
                delegate.setStrokeColor(ViewUtils.getColor(mainColor))
                tv.setTextColor(ViewUtils.getColor(R.color.dynamic_white_color))
                tv.delegate.setBackgroundColor(ViewUtils.getColor(mainColor))
            }

            false -> {
                delegate.setStrokeColor(Color.WHITE)
                tv.setTextColor(ViewUtils.getColor(R.color.color_414141))
                tv.delegate.setBackgroundColor(Color.WHITE)
            }
        }
    }
}
