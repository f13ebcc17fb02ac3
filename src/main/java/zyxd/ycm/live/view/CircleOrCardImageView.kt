package zyxd.ycm.live.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An avatar picture drawn as a circle, or as a card with rounded corners once cardRadius (pixels) is set.
 */
class CircleOrCardImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var cardRadius = 0f
        set(value) {
            field = value
            invalidateOutline()
        }

    init {
        scaleType = ScaleType.CENTER_CROP
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (cardRadius > 0) outline.setRoundRect(0, 0, view.width, view.height, cardRadius)
                else outline.setOval(0, 0, view.width, view.height)
            }
        }
    }
}
