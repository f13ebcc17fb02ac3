package zyxd.ycm.live.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import kotlin.math.cos
import kotlin.math.sin

/**
 * Views circling the centre of this layout, each on its own orbit (radius, start angle,
 * direction, speed factor). [speed] scales every orbit; start and stop run and halt the motion.
 */
class SatelliteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val orbits = ArrayList<SatelliteOrbit>()

    /** Turns per minute of an orbit with speed factor 1 is 3 × speed. */
    var speed: Float = 1f

    /** Degrees travelled so far by an orbit with speed factor 1 at speed 1. */
    private var travelled = 0f
    private var lastFrame = 0L
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            val now = System.currentTimeMillis()
            if (lastFrame != 0L) travelled += (now - lastFrame) / 1000f * DEGREES_PER_SECOND * speed
            lastFrame = now
            placeSatellites()
        }
    }

    fun hasSatellites(): Boolean = orbits.isNotEmpty()

    fun setSatellites(list: List<SatelliteOrbit>) {
        removeAllViews()
        orbits.clear()
        orbits.addAll(list)
        for (orbit in list) {
            val params = orbit.view.layoutParams
            addView(
                orbit.view,
                LayoutParams(params?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT, params?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            )
        }
        placeSatellites()
    }

    fun start() {
        if (animator.isRunning) return
        lastFrame = 0L
        animator.start()
    }

    fun stop() {
        animator.cancel()
    }

    private fun placeSatellites() {
        for (orbit in orbits) {
            val angle = Math.toRadians((orbit.initialAngle + orbit.direction * orbit.speedFactor * travelled).toDouble())
            orbit.view.translationX = (orbit.radius * cos(angle)).toFloat()
            orbit.view.translationY = (orbit.radius * sin(angle)).toFloat()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    companion object {
        private const val DEGREES_PER_SECOND = 18f
    }
}
