/*
 * Binds each online family item's user icon into the avatar ImageView of a layout chosen by
 * getItemLayoutRes when the adapter is constructed. The theme style is checked again on each bind
 * to choose how the image is loaded.
 */
package chatui

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCFamilyOnlineItem
import app.media.AvatarBackgroundRes
import theme.ThemeUtil
import app.media.ImageLoader
import zyxd.fish.chat.R

class FamilyOnlineAdapter : BaseQuickAdapter<TLDCFamilyOnlineItem, BaseViewHolder>(
    getItemLayoutRes()
) {

    override fun convert(holder: BaseViewHolder, item: TLDCFamilyOnlineItem) {
        // getViewOrNull skips binding when the layout has no avatar view.
        holder.getViewOrNull<ImageView>(R.id.avatar)?.let { imageView ->
            if (ThemeUtil.isCircleStyle()) {
                ImageLoader.loadUrlWithError(
                    imageView,
                    item.userIcon,
                    AvatarBackgroundRes.invertedCircleBackgroundRes
                )
            } else {
                ImageLoader.loadUrl(
                    imageView,
                    item.userIcon
                )
            }
        }
    }

}
