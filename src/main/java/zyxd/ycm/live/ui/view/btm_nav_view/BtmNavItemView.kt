package zyxd.ycm.live.ui.view.btm_nav_view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One item of the bottom navigation: icon, label, unread badge and dot. [key] is the nav key the
 * listener receives. The inverted icon replaces the unchecked one while a large item (the full
 * screen video tab) is selected.
 */
class BtmNavItemView(
    context: Context,
    val key: Int,
    label: String,
    private val checkedIcon: Int,
    private val uncheckedIcon: Int,
    private val invertedIcon: Int = uncheckedIcon,
    val largeIcon: Boolean = false,
    private val selectedTextColor: Int,
    private val unselectedTextColor: Int,
) : LinearLayout(context) {

    private val iconIv = ImageView(context)
    private val labelTv = TextView(context)
    private val badgeTv = TextView(context)
    private val dotView = View(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val iconSize = dp(if (largeIcon) 44 else 26)
        val iconFrame = FrameLayout(context)
        iconFrame.addView(iconIv, FrameLayout.LayoutParams(iconSize, iconSize))
        badgeTv.setTextColor(Color.WHITE)
        badgeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        badgeTv.gravity = Gravity.CENTER
        badgeTv.minWidth = dp(16)
        badgeTv.setPadding(dp(4), 0, dp(4), 0)
        badgeTv.background = GradientDrawable().apply { setColor(Color.parseColor("#FF4E4E")); cornerRadius = dp(8).toFloat() }
        badgeTv.visibility = View.GONE
        iconFrame.addView(badgeTv, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.END or Gravity.TOP))
        dotView.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.parseColor("#FF4E4E")) }
        dotView.visibility = View.GONE
        iconFrame.addView(dotView, FrameLayout.LayoutParams(dp(8), dp(8), Gravity.END or Gravity.TOP))
        addView(iconFrame, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        labelTv.text = label
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        // The large item shows its icon alone.
        labelTv.visibility = if (largeIcon) View.GONE else View.VISIBLE
        addView(labelTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setChecked(checked = false, inverted = false)
    }

    fun setChecked(checked: Boolean, inverted: Boolean) {
        val icon = when {
            checked -> checkedIcon
            inverted -> invertedIcon
            else -> uncheckedIcon
        }
        if (icon != 0) iconIv.setImageResource(icon) else iconIv.setImageDrawable(null)
        labelTv.setTextColor(if (checked) selectedTextColor else unselectedTextColor)
    }

    /** Unread count on the badge; 0 hides it, more than 99 shows "99+". */
    fun setUnreadCount(count: Int) {
        badgeTv.text = if (count > 99) "99+" else count.toString()
        badgeTv.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun setDotVisible(visible: Boolean) {
        dotView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
