package com.jaltavel.baselibrary.base

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R

/** A grid of pictures (urls) with corners rounded by [radius] dp. */
class RoundImageAdapter(private val radius: Float) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_round_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.imageIv)
        val px = (radius * imageView.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        Glide.with(imageView).load(item).transform(CenterCrop(), RoundedCorners(px)).into(imageView)
    }
}
