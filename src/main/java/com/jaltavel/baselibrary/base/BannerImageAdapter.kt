/*
 * Binds each banner item into an ImageView from a shared item layout, and the style given at
 * construction picks how the item is loaded. onCreateHolder builds one holder per page with a root
 * that matches its parent. onBindView looks up imageIv in that holder; for styles 2 and 3 it first
 * gives the view a square size from sizeDp, then loads the item. The theme check in style 2 runs
 * on every bind, so a theme change shows on the next page that is bound.
 */
package com.jaltavel.baselibrary.base

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.common.ViewUtils
import app.ext.ImageViewExt
import app.ext.loadRoundedBorderImage
import app.ext.loadRoundedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.R
import theme.ThemeUtil

/**
 * @param style 1.直接加载图片;2.固定尺寸带边框;3.固定尺寸加白色背景
 */
class BannerImageAdapter<T>(data: List<T>, private val style: Int, private val sizeDp: Int = 30, private val radius: Float = 10f) : BannerAdapter<T, BaseViewHolder>(data) {

    /**
     * Width and height both get ViewUtils.dp(sizeDp), so the view is square (30 and 30 with the
     * default). Only FrameLayout.LayoutParams pass the safe cast; for any other params type the
     * width and height are not set.
     */
    private fun applyImageSize(view: ImageView?) {
        val sizeDim = ViewUtils.dp(sizeDp)
        val params = view?.layoutParams as? FrameLayout.LayoutParams
        params?.width = sizeDim
        params?.height = sizeDim
        view?.layoutParams = params
    }

    override fun onBindView(holder: BaseViewHolder?, data: T, position: Int, size: Int) {
        // holder may be null, so imageIv is nullable, and the load extensions below are called on
        // that nullable view directly.
        val imageIv: ImageView? = holder?.getView(R.id.imageIv)
        // Style 1 uses the radius given to the constructor. Values other than 1 to 3 leave the view unbound.
        when (style) {
            1 -> imageIv.loadRoundedImage(data, radius)
            2 -> {
                applyImageSize(imageIv)
                // Both branches draw a 1 dp white border. The rounded-theme branch uses a fixed 6
                // dp radius, so the constructor radius has no effect in style 2.
                if (ThemeUtil.isRoundedStyle())
                    imageIv.loadRoundedBorderImage(data, borderWidth = ViewUtils.dp(1), radius = ViewUtils.dp(6), borderColor = Color.WHITE)
                else
                    ImageViewExt.loadAvatar(
                        imageIv,
                        data,
                        borderWidth = ViewUtils.dp(1),
                        borderColor = Color.WHITE
                    )
            }
            3 -> {
                applyImageSize(imageIv)
                // The 1 dp padding leaves a thin ring around the loaded image where the background
                // drawable set next stays visible.
                val padding = ViewUtils.dp(1)
                imageIv?.setPadding(padding, padding, padding, padding)
                imageIv?.setBackgroundResource(R.drawable.laiyuecom_shape_white_r10)
                imageIv.loadRoundedImage(data, radius)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflating with a null parent drops the root layout params from the XML. The next lines
        // replace them with MATCH_PARENT on both axes so each page fills the banner.
        val view = View.inflate(parent?.context, R.layout.laiyuecom_holder_item_image_banner, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view?.layoutParams = lp
        return BaseViewHolder(view)
    }
}
