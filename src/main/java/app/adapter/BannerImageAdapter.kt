/*
 * Feeds a banner pager with image URLs; each page inflates the banner item layout and loads its
 * URL into banner_img through ImageLoader.loadUrlRectAlt.
 */
package app.adapter

import android.widget.ImageView
import app.media.ImageLoader
import com.laiyue.hu.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerImageAdapter : BaseBannerAdapter<String>() {
    override fun getLayoutId(viewType: Int): Int = R.layout.laiyuecom_banner_item
    override fun bindData(holder: BaseViewHolder<String>?, data: String?, position: Int, pageSize: Int) {
        ImageLoader.loadUrlRectAlt(holder?.findViewById<ImageView>(R.id.banner_img), data)
    }
}
