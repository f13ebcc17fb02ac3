package app.media

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Empty overrides, so subclasses implement only the callbacks they need.
 */
open class MotionListenerAdapter : MotionLayout.j_2 {
    override fun a(
        motionLayout: MotionLayout?,
        i: Int,
        i2: Int,
        v: Float,
    ) {
    }

    override fun b(motionLayout: MotionLayout?, i: Int, i2: Int) {
    }

    override fun c(
        motionLayout: MotionLayout?,
        i: Int,
        b: Boolean,
        v: Float,
    ) {
    }
}
