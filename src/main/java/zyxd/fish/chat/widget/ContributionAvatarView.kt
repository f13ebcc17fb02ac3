package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.ViewUtils
import app.media.ImageLoader
import com.jaltavel.baselibrary.bean.TLDCTopUserData

/**
 * One avatar of the family contribution ranking: the round avatar with its rank in a corner badge.
 */
class ContributionAvatarView(context: Context) : FrameLayout(context) {

    private val avatar = ImageView(context)
    private val rank = TextView(context)

    init {
        layoutParams = LayoutParams(ViewUtils.dp(32), ViewUtils.dp(32))
        addView(avatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        rank.setTextColor(Color.WHITE)
        rank.textSize = 8f
        rank.gravity = Gravity.CENTER
        rank.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#FF9500"))
        }
        addView(rank, LayoutParams(ViewUtils.dp(12), ViewUtils.dp(12), Gravity.END or Gravity.BOTTOM))
    }

    fun bind(item: TLDCTopUserData) {
        if (item.avatar.isEmpty()) avatar.setImageResource(android.R.color.darker_gray)
        else ImageLoader.loadUrlCircle(avatar, item.avatar)
        rank.text = item.rank.toString()
    }
}
