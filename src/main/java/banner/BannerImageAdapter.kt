package banner

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import zyxd.ycm.live.data.MedalBannerImage
import zyxd.ycm.live.ui.medal.MedalListActivity

/**
 * The medal pictures of the medal details banner: lit medals in colour, unlit ones grey and faded.
 */
class BannerImageAdapter<T : MedalBannerImage?>(data: List<T>) : BannerAdapter<T, BaseViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val image = ImageView(parent?.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        return BaseViewHolder(image)
    }

    override fun onBindView(holder: BaseViewHolder?, data: T, position: Int, size: Int) {
        val image = holder?.itemView as? ImageView ?: return
        Glide.with(image).load(data?.a).into(image)
        MedalListActivity.showLit(image, data?.b == true)
    }
}
