package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.common.ViewUtils

/** The family level badge ("Lv.3"), its colour deepening every five levels. */
class FamilyLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setTextColor(Color.WHITE)
        setPadding(ViewUtils.dp(6), 0, ViewUtils.dp(6), 0)
    }

    fun setLevel(level: Int) {
        text = "Lv.$level"
        background = GradientDrawable().apply {
            cornerRadius = ViewUtils.dp(8).toFloat()
            setColor(Color.parseColor(COLORS[(level / 5).coerceIn(0, COLORS.size - 1)]))
        }
    }

    private companion object {
        val COLORS = arrayOf("#7ED321", "#4A90E2", "#9013FE", "#F5A623", "#FF2B4D")
    }
}
