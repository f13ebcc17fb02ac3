/*
 * Gives empty bodies for three of MotionLayout's transition callbacks, so a subclass only has to
 * implement onTransitionCompleted and may override whichever of the others it needs.
 */
package app.media

import androidx.constraintlayout.motion.widget.MotionLayout

abstract class MotionListenerAdapter : MotionLayout.TransitionListener {
    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        startId: Int,
        endId: Int,
        progress: Float,
    ) {
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        triggerId: Int,
        positive: Boolean,
        progress: Float,
    ) {
    }
}
