package app.media

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Empty overrides, so subclasses implement only the callbacks they need.
 */
abstract class MotionListenerAdapter : MotionLayout.TransitionListener {
    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        i: Int,
        i2: Int,
        v: Float,
    ) {
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, i: Int, i2: Int) {
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        i: Int,
        b: Boolean,
        v: Float,
    ) {
    }
}
