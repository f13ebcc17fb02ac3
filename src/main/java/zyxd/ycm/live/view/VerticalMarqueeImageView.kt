package zyxd.ycm.live.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * A background picture that scrolls upwards without end: the picture, scaled to the view's width,
 * is drawn repeatedly, one copy under the other, and slides up by its own height every 20 s
 * while the view is attached.
 */
class VerticalMarqueeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var offset = 0f
    private var animator: ValueAnimator? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 20_000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { offset = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val d = drawable
        if (d == null || d.intrinsicWidth <= 0 || width == 0) {
            super.onDraw(canvas)
            return
        }
        val scaledHeight = d.intrinsicHeight * width / d.intrinsicWidth
        if (scaledHeight <= 0) return
        d.setBounds(0, 0, width, scaledHeight)
        var top = -offset * scaledHeight
        while (top < height) {
            canvas.save()
            canvas.translate(0f, top)
            d.draw(canvas)
            canvas.restore()
            top += scaledHeight
        }
    }
}
