/*
 * Quick-adapter version of the first style in BannerImageAdapter: each item, of any type, is
 * loaded into imageIv with the radius fixed at construction.
 */
package com.jaltavel.baselibrary.base

import android.widget.ImageView
import app.ext.loadRoundedImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.R

class ImageBannerAdapter(private val imageRadius: Float) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.laiyuecom_holder_item_image_banner) {


    override fun convert(holder: BaseViewHolder, item: Any) {

        holder.getView<ImageView>(R.id.imageIv).loadRoundedImage(item, imageRadius)
    }

}
