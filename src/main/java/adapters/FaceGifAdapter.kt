package adapters

import android.widget.ImageView
import app.media.ActivityUtils
import app.media.GlideImageUtils
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import zyxd.fish.chat.R

/** The GIF/emote grid of the chat panel and the GIF search: type 1 is a still image, others animate. */
class FaceGifAdapter(layoutResId: Int) : BaseQuickAdapter<TLDCEmoteHotImgData, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: TLDCEmoteHotImgData) {
        val imageView = holder.getViewOrNull<ImageView>(R.id.imageIv) ?: return
        if (item.type == 1) {
            ImageLoader.loadUrl(imageView, item.url)
        } else {
            GlideImageUtils.loadGifUrl(ActivityUtils.getCurrentActivity(), imageView, item.url)
        }
    }
}
