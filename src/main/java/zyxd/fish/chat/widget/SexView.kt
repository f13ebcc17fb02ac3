package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import zyxd.fish.chat.R

/** The gender sign and age of a user on a small rounded tag: pink for women (0), blue for men. */
class SexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 10f
        val h = (4 * resources.displayMetrics.density).toInt()
        setPadding(h, 0, h, 0)
    }

    fun setSexAndAge(sex: Int, age: Int) {
        text = (if (sex == 0) "♀" else "♂") + if (age > 0) " $age" else ""
        background = GradientDrawable().apply {
            cornerRadius = 8 * resources.displayMetrics.density
            setColor(context.getColor(if (sex == 0) R.color.color_FF5596 else R.color.color_5F9FFF))
        }
    }
}
