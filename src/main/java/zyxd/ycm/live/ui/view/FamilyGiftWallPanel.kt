package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ViewUtils
import app.media.ImageLoader
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList

/** A profile's gift wall: a title, then each received gift's icon, name and count; lit gifts are opaque. */
class FamilyGiftWallPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun showGifts(gifts: List<TLDCGiftWallVOList>?, userId: Long, nickName: String?) {
        removeAllViews()
        visibility = if (gifts.isNullOrEmpty() || userId == 0L) GONE else VISIBLE
        addView(TextView(context).apply { text = "${nickName ?: ""}的礼物墙" })
        val row = LinearLayout(context)
        gifts?.forEach { gift ->
            val cell = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                alpha = if (gift.num > 0) 1f else 0.4f
            }
            val icon = ImageView(context)
            cell.addView(icon, LayoutParams(ViewUtils.dp(48), ViewUtils.dp(48)))
            ImageLoader.loadUrl(icon, gift.giftIcon)
            cell.addView(TextView(context).apply { text = gift.giftName })
            cell.addView(TextView(context).apply { text = "x${gift.num}" })
            row.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(row)
    }
}
