package zyxd.ycm.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A picture cell of the moments grids: each corner can be rounded on its own (the cells of a grid
 * round only their outer corners), and myViewTag keeps the picture's index in its moment.
 */
class MyRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var corners_top_left = false
        set(value) { field = value; invalidate() }
    var corners_top_right = false
        set(value) { field = value; invalidate() }
    var corners_bottom_left = false
        set(value) { field = value; invalidate() }
    var corners_bottom_right = false
        set(value) { field = value; invalidate() }

    var myViewTag = 0

    private val radius = 8 * resources.displayMetrics.density
    private val path = Path()
    private val rect = RectF()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, floatArrayOf(
            corner(corners_top_left), corner(corners_top_left),
            corner(corners_top_right), corner(corners_top_right),
            corner(corners_bottom_right), corner(corners_bottom_right),
            corner(corners_bottom_left), corner(corners_bottom_left)
        ), Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }

    private fun corner(rounded: Boolean): Float = if (rounded) radius else 0f
}
