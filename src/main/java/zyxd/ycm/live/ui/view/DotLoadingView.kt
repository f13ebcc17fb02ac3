package zyxd.ycm.live.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/** Three dots that light up one after another while something is loading. */
class DotLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var litDot = -1
    private val animator = ValueAnimator.ofInt(0, DOTS).apply {
        duration = 900L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            val dot = (it.animatedValue as Int).coerceAtMost(DOTS - 1)
            if (dot != litDot) {
                litDot = dot
                invalidate()
            }
        }
    }

    fun startLoading() {
        if (!animator.isRunning) animator.start()
    }

    fun stopLoading() {
        animator.cancel()
        litDot = -1
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 4f
        val gap = width / DOTS.toFloat()
        for (i in 0 until DOTS) {
            paint.alpha = if (i == litDot) 255 else 90
            canvas.drawCircle(gap * i + gap / 2, height / 2f, radius, paint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    companion object {
        private const val DOTS = 3
    }
}
