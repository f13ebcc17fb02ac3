package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** The family role of a member on a small rounded tag: 1 族长, 2 副族长, 3 长老; other roles hide it. */
class FamilyTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 10f
        val h = (4 * resources.displayMetrics.density).toInt()
        setPadding(h, 0, h, 0)
    }

    fun setRole(role: Int) {
        val (label, color) = when (role) {
            1 -> "族长" to "#FF9A2E"
            2 -> "副族长" to "#A46BFF"
            3 -> "长老" to "#3FB4FF"
            else -> null to null
        }
        visibility = if (label == null) View.GONE else View.VISIBLE
        if (label == null) return
        text = label
        background = GradientDrawable().apply {
            cornerRadius = 8 * resources.displayMetrics.density
            setColor(Color.parseColor(color))
        }
    }
}
