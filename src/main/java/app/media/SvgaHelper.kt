package app.media

import android.util.Log
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference

/**
 * Plays SVGA files from the assets into SVGAImageViews. The view of the last playback is the
 * "current" one; release() stops every view this helper started.
 */
object SvgaHelper {

    private var current: WeakReference<SVGAImageView>? = null
    private val started = ArrayList<WeakReference<SVGAImageView>>()

    /** Plays the asset until stopped. */
    @JvmStatic
    fun playAssetLooping(view: SVGAImageView?, assetName: String) {
        start(view, assetName, 0, null)
    }

    /** Plays the asset one time. */
    @JvmStatic
    fun playAssetOnce(view: SVGAImageView?, assetName: String) {
        start(view, assetName, 1, null)
    }

    /** Plays the asset until stopped. */
    @JvmStatic
    fun play(view: SVGAImageView?, assetName: String) {
        start(view, assetName, 0, null)
    }

    /**
     * Plays the asset loops times, at least once, then tells the callback it finished; an asset
     * that can't be played finishes at once, so what waits for it still runs.
     */
    @JvmStatic
    fun playWithCallback(view: SVGAImageView?, assetName: String, loops: Int, callback: SVGACallback?) {
        start(view, assetName, maxOf(loops, 1), callback)
    }

    @JvmStatic
    fun playAssetWithCallback(view: SVGAImageView?, assetName: String, loops: Int, callback: SVGACallback?) {
        playWithCallback(view, assetName, loops, callback)
    }

    /** Stops and empties the view of the last playback. */
    @JvmStatic
    fun clearCurrent() {
        current?.get()?.clear()
        current = null
    }

    /** Stops and empties every view this helper started. */
    @JvmStatic
    fun release() {
        synchronized(started) {
            started.forEach { it.get()?.clear() }
            started.clear()
        }
        current = null
    }

    private fun start(view: SVGAImageView?, assetName: String, loops: Int, callback: SVGACallback?) {
        if (view == null) return
        val parser = SVGAParser(view.context)
        parser.decodeFromAssets(assetName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view.loops = loops
                if (callback != null) view.callback = callback
                view.setVideoItem(videoItem)
                view.startAnimation()
                val ref = WeakReference(view)
                current = ref
                synchronized(started) {
                    started.removeAll { it.get() == null || it.get() === view }
                    started.add(ref)
                }
            }

            override fun onError() {
                Log.e("SvgaHelper", "cannot play $assetName")
                if (callback != null) view.post { callback.onFinished() }
            }
        })
    }
}
