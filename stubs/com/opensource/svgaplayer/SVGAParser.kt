// Stand-in for SVGAPlayer (not served here): "parses" an animation at once into an entity naming its source; missing assets and unreadable streams fail.
package com.opensource.svgaplayer

import android.content.Context
import java.io.InputStream
import java.net.URL

class SVGAParser(context: Context?) {
    private var context: Context? = context?.applicationContext

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    interface PlayCallback {
        fun onPlay(file: List<java.io.File>)
    }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?, playCallback: PlayCallback? = null) {
        val ok = runCatching { context!!.assets.open(name).close() }.isSuccess
        if (ok) callback?.onComplete(SVGAVideoEntity("assets:$name")) else callback?.onError()
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?, playCallback: PlayCallback? = null) {
        callback?.onComplete(SVGAVideoEntity(url.toString()))
    }

    fun decodeFromInputStream(
        inputStream: InputStream, cacheKey: String, callback: ParseCompletion?,
        closeInputStream: Boolean = false, playCallback: PlayCallback? = null
    ) {
        val ok = runCatching { inputStream.read() >= 0 }.getOrDefault(false)
        if (closeInputStream) runCatching { inputStream.close() }
        if (ok) callback?.onComplete(SVGAVideoEntity(cacheKey)) else callback?.onError()
    }

    companion object {
        private val shared = SVGAParser(null)

        fun shareParser(): SVGAParser = shared
    }
}
