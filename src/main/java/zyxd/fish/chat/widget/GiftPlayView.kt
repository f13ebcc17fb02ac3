/*
 * Plays a gift animation in SVGA format inside a single SVGAImageView. It reads the animation from
 * a local cache file named by the MD5 of its URL when that file is non-empty, and from the network
 * otherwise. play moves the shared playState from IDE to PREPARING, the parser callback moves it
 * to PREPARED and frame steps move it to PLAYING. Finishing, failing or stopPlay return it to IDE.
 * Parser and animation callbacks go through InnerPlayListener, which stops and hides the view
 * before telling the outside PlayListener, and each play starts a 20-second timer that reports
 * failure unless something cancels it first.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.common.ImCacheHelper
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.common.AsyncExecutor
import app.common.hide
import app.common.show
import java.io.File
import java.io.FileInputStream
import java.net.URL
import app.media.AppDirectory
import io.reactivex.disposables.Disposable
import app.media.DebugLog
import zyxd.fish.chat.R

class GiftPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {


    private var svgaView: SVGAImageView? = null
    private var drawable: SVGADrawable? = null
    private var parser: SVGAParser? = null
    private var listener: PlayListener? = null
    //礼物播放超时计时
    private var disposable : Disposable? = null

    // 控制播放次数，默认播放一次
    private val loops = 1

    /**
     * IDE means nothing is loading or playing; isActive reports true for every other state,
     * including while the file is still being parsed.
     */
    private var playState = PlayState.IDE

    private val innerListener = InnerPlayListener()
    //下载播放
    private val parseListener = ParseListener()
    private var url = ""
    private val svgaCallback = InnerSvgaCallback()

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_gift_play, this, true)
    }

    /**
     * 清理 Svga 内存
     */
    private fun clearSvga() {
        svgaView?.stopAnimation()
        svgaView?.clearAnimation()
        svgaView?.clear()
    }

    /**
     * Must run after inflation and before play; until then svgaView and parser are null, so play's
     * ?. calls do nothing apart from starting the timeout.
     */
    fun initView() {
        svgaView = findViewById(R.id.chatGiftAnimation)
        svgaView?.loops = loops
        svgaView?.callback = svgaCallback
        parser = SVGAParser(context)
    }

    fun play(playUrl: String?) {
        if (playUrl == null) return

        // Cancels the timer left by any earlier play, so only the newest request can time out.
        disposable?.dispose()
        // The timeout sets IDE and reports straight to the outside listener without going through
        // stopPlay, so it does not clear or hide the view.
        disposable = AsyncExecutor.runDelayed(20 * 1000L) {//20秒后执行的超时处理
            playState = PlayState.IDE
            listener?.onFailed(playUrl)
            DebugLog.infoTagged("TGiftPlayView", "礼物播放超时")
        }
        url = playUrl

        DebugLog.infoTagged("TGiftPlayView", "play url = $url playMode = ${playState.name}")

        // A rejected URL fails through innerListener with a null url, which also runs stopPlay and
        // cancels the timer just started.
        if (!SvgaUrlChecker.isSvgaUrl(url)) {
            DebugLog.error("Just support svga")
            innerListener.onFailed(null)
            return
        }

        playState = PlayState.PREPARING

        //本地缓存路径
        val cacheKey = ImCacheHelper.md5(playUrl)
        // A URL whose MD5 is K maps to the file K in the gift directory; this class only reads
        // that file, and it treats a zero-length file as missing.
        val giftCache = AppDirectory.getInstance().getDirPath(AppDirectory.DirType.gift) + File.separator + cacheKey
        val giftCacheFile = File(giftCache)

        svgaView?.show()
        svgaView?.bringToFront()
        svgaView?.clear()

        try {
            if (giftCacheFile.exists() && giftCacheFile.length() > 0) {
                DebugLog.infoTagged("TGiftPlayView", "play svga from local")
                parser?.decodeFromInputStream(FileInputStream(giftCache), cacheKey, parseListener,
                    true)
            } else {
                DebugLog.infoTagged("TGiftPlayView", "play svga from network")
                parser?.decodeFromURL(URL(playUrl), parseListener)
            }
        } catch (e: Exception) {
            DebugLog.infoTagged("TGiftPlayView", "加载失败 Exception$e")
            // Opening the file or building the URL can throw here; these errors report the URL,
            // while parser errors pass null.
            innerListener.onFailed(playUrl)
            e.printStackTrace()
        }
    }

    fun release() {
        stopPlay()
        url = ""
    }

    fun stopPlay() {
        disposable?.dispose()
        clearSvga()
        hideSvga()
        //当前播放状态改回
        playState = PlayState.IDE
    }

    /**
     * Stopping on detach cancels the pending timeout, so it cannot report after the view has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPlay()
    }

    private fun hideSvga() {
        svgaView?.hide()
    }

    fun isActive(): Boolean = playState != PlayState.IDE

    fun setListener(listener: PlayListener?) {
        this.listener = listener
    }


    /**
     * 礼物播放的解析，下载回调
     */
    private inner class ParseListener : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            try {
                playState = PlayState.PREPARED
                if (drawable != null) {
                    drawable = null
                }
                val dynamicEntity = SVGADynamicEntity()
                // onPrepared goes out before the drawable is built; if a later step throws, the
                // error is only logged and the state stays PREPARED.
                innerListener.onPrepared()
                drawable = SVGADrawable(videoItem, dynamicEntity)
                svgaView?.setImageDrawable(drawable)
                svgaView?.startAnimation()
            } catch (t: Throwable) {
                DebugLog.errorTagged("TGiftPlayView","onComplete exception t = $t")
            }
        }

        override fun onError() {
            innerListener.onFailed(null)
            DebugLog.infoTagged("TGiftPlayView", "礼物播放失败")
        }

    }

    enum class PlayState {
        IDE, PREPARING, PREPARED, PLAYING
    }


    /**
     * Svga 播放监听
     */
    private inner class InnerSvgaCallback : SVGACallback {
        override fun onFinished() {
            DebugLog.infoTagged("TGiftPlayView", "InnerSvgaCallback onFinished")
            playState = PlayState.IDE
            innerListener.onEnd()
        }

        override fun onPause() {
            DebugLog.infoTagged("TGiftPlayView", "InnerSvgaCallback onPause")
        }

        override fun onRepeat() {
            DebugLog.infoTagged("TGiftPlayView", "InnerSvgaCallback onRepeat")
        }

        /**
         * Each frame marks the state PLAYING, and onStep2 below sets it again before forwarding.
         */
        override fun onStep(frame: Int, percentage: Double) {
            playState = PlayState.PLAYING
            innerListener.onStep2(frame, percentage)
        }

    }



    /**
     * 监听代理处理
     */
    private inner class InnerPlayListener : PlayListener {

        /**
         * Failure and end both stop and hide the view first, so when the outside listener hears of
         * it the state is already IDE and a new play can start.
         */
        override fun onFailed(playUrl: String?) {
            stopPlay()
            DebugLog.infoTagged("TGiftPlayView", "礼物播放失败")
            listener?.onFailed(playUrl)
        }

        override fun onEnd() {
            stopPlay()
            listener?.onEnd()
        }


        override fun onStep2(frameIndex: Int, percentage: Double) {
            playState = PlayState.PLAYING
            listener?.onStep2(frameIndex, percentage)
        }

        override fun onPrepared() {
            playState = PlayState.PREPARED
            listener?.onPrepared()
        }

    }


    /**
     * Svga 播放监听
     */
    interface PlayListener {
        fun onFailed(playUrl: String?)
        fun onEnd()
        fun onStep2(frameIndex: Int, percentage: Double)
        fun onPrepared()
    }

    companion object SvgaUrlChecker {
        /**
         * Case-insensitive suffix check: "a/b.SVGA" passes, while "a/b.svga?v=2" fails because of
         * the query string.
         */
        fun isSvgaUrl(url: String?): Boolean = url != null && url.endsWith("svga", true)
    }
}
