// Stand-in for SVGAPlayer (not served here): a plain ImageView; an animation "plays" for one moment and reports itself finished.
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class SVGAImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    /** Number of passes; 0 or less means it loops until stopped. */
    var loops = 0
    @set:JvmName("assignCallback")
    var callback: SVGACallback? = null

    fun setCallback(callback: SVGACallback?) {
        this.callback = callback
    }
    var isAnimating = false
        private set
    private var videoItem: SVGAVideoEntity? = null
    private val finish = Runnable {
        if (isAnimating) {
            isAnimating = false
            callback?.onFinished()
        }
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        this.videoItem = videoItem
        setImageDrawable(videoItem?.let { SVGADrawable(it, SVGADynamicEntity()) })
    }

    /** Finite animations report onFinished on the next frame, as no frames are drawn. */
    fun startAnimation() {
        removeCallbacks(finish)
        isAnimating = true
        if (loops > 0) post(finish)
    }

    fun stopAnimation() {
        removeCallbacks(finish)
        isAnimating = false
    }

    fun clear() {
        stopAnimation()
        videoItem = null
        setImageDrawable(null)
    }
}
