package app.media

import com.opensource.svgaplayer.SVGACallback

/**
 * An SVGA callback that ignores every event; subclasses override the ones they need.
 */
open class AnimationCallback : SVGACallback {

    override fun onPause() = Unit

    override fun onFinished() = Unit

    override fun onRepeat() = Unit

    override fun onStep(frame: Int, percentage: Double) = Unit
}
