/*
 * Binds a same-city chat card. The body's woman and man avatars go to the left and right image
 * views, each with the same default image, a 1 dp size value and white, and the body's content
 * fills the text. A card without a body keeps whatever the recycled view showed, but the time
 * label is bound in every case.
 */
package app.chat

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.media.ImageLoader
import app.common.ViewUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import app.ext.ImageViewExt

/**
 * 同城聊天消息
 */
internal class SameCityHolder : BaseMessageProvider() {

    private val viewType = 0x39
    override val layoutId: Int
        get() {
            // This holder inflates its own layout instead of going through createMessageLayout
            // like the other chat holders.
            return R.layout.laiyuecom_holder_item_same_city
        }

    override val itemViewType: Int
        get() = viewType


    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val bean = item.sameCityBean
        val body = bean?.body
        if (body != null) {
            val headWH = ViewUtils.dp(1)
            val leftHead = helper.getView<ImageView>(R.id.leftAvatarIv)
            ImageViewExt.loadAvatar(
                leftHead,
                body.womanHead,
                R.mipmap.laiyuecom_lib_iv_bg_circle_default,
                headWH,
                Color.WHITE
            )
            val rightHead = helper.getView<ImageView>(R.id.rightAvatarIv)
            ImageViewExt.loadAvatar(
                rightHead,
                body.manHead,
                R.mipmap.laiyuecom_lib_iv_bg_circle_default,
                headWH,
                Color.WHITE
            )
            helper.setText(R.id.contentTv, body.content)
        }

        // getViewOrNull lets a layout without a time view pass through to loadTime as null.
        val timeTv = helper.getViewOrNull<TextView>(R.id.chatTimeTv)
        val msg = item.imMessage
        loadTime(timeTv, helper.absoluteAdapterPosition, msg)
    }
}
