/*
 * Shows each family gift user as an avatar only, loading item.avatar into userGiftAvatarIv through
 * ImageLoader.loadUrlRectAlt; no other field of the item is bound.
 */
package app.chat

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import app.media.ImageLoader
import zyxd.fish.chat.R

class FamilyUserGiftAdapter : BaseQuickAdapter<TLDCFamilyGiftUser, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_user_gift) {
    override fun convert(helper: BaseViewHolder, item: TLDCFamilyGiftUser) {
        ImageLoader.loadUrlRectAlt(helper.getView<ImageView>(R.id.userGiftAvatarIv), item.avatar)
    }
}
