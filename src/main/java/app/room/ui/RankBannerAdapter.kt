/*
 * Binds banner pages from plain strings, choosing the icon, text and background from whether the
 * string contains "热度". Holders come from one layout inflated at full size, and each bind looks up
 * its four views by id.
 */
package app.room.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.getColor
import app.common.hide
import app.ext.setTextSafe
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import zyxd.ycm.av.R

class RankBannerAdapter(data: List<String>) : BannerAdapter<String, BaseViewHolder>(data) {

    override fun onBindView(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
        // A null page leaves the recycled view exactly as its previous bind left it.
        if (data == null) {
            return
        }
        holder?.let {
            val leftIconIv = it.getView<ImageView>(R.id.leftIconIv)
            val rightIconIv = it.getView<ImageView>(R.id.rightIconIv)
            val contentTv = it.getView<TextView>(R.id.contentTv)
            val rootLayout = it.getView<RoundLinearLayout>(R.id.rootLayout)
            // The right icon is hidden on both branches.
            rightIconIv.hide()
            // For example "热度 9800" gets the hot icon, its own text and translucent black. Any
            // other string gets the rank icon, the fixed text "当前第7名" and the yellow tint, and its
            // own content is never shown.
            if (data.contains("热度")) {
                leftIconIv.setImageResource(R.mipmap.laiyuecom_av_app_ic_family_voice_hot)
                contentTv.setTextSafe(data)
                rootLayout.delegate.setBackgroundColor(getColor(R.color.translucent_black_80))
            } else {
                leftIconIv.setImageResource(R.mipmap.laiyuecom_av_app_ic_family_voice_rank)
                contentTv.setTextSafe("当前第7名")
                rootLayout.delegate.setBackgroundColor(getColor(R.color.color_FFC640_t20))
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflating with a null root drops the layout's own params, so they are set here.
        val view = View.inflate(parent?.context, R.layout.laiyuecom_av_holder_item_rank, null).apply {
            // Both -1 values are MATCH_PARENT, so each page fills the banner in width and height.
            this.layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
        return BaseViewHolder(view)
    }
}
