/*
 * Shows a blurred copy of a remote image as the chat background and passes a snapshot of the
 * layout to a panel listener. loadBlurData loads the bitmap, blurs it on an AsyncExecutor
 * background thread, sets it on mBackgroundIv on the main thread, and then posts a capture of the
 * whole layout. The capture reaches the listener through onBlurBitmapLoadSuccess.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import app.blur.BlurUtils

import be.ImageLoadCallback2
import app.media.ImageLoader

import app.common.AsyncExecutor

import app.chat.im.ChatPanelListener

import zyxd.fish.chat.R

class ChatBackgroundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_chat_background, this, true)
    }

    /**
     * Caches only views that were found, keyed by id.
     */
    fun findCachedView(resId: Int): View? = viewCache[resId] ?: run {
        val v = findViewById<View>(resId)
        if (v != null) viewCache[resId] = v
        v
    }

    /**
     * Draws the whole layout into an RGB_565 bitmap measuredWidth wide and height tall. A width or
     * height of zero makes createBitmap throw, so the result is null and the listener receives
     * null.
     */
    private fun captureBitmap(height: Int): Bitmap? = try {
        Bitmap.createBitmap(measuredWidth, height, Bitmap.Config.RGB_565)?.also {
            Canvas(it).apply { draw(this) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun loadBlurData(imageUrl: String?, listener: ChatPanelListener?, viewHeight: Int) {
        // A null or empty URL returns without loading anything or calling the listener.
        if (imageUrl.isNullOrEmpty()) return
        ImageLoader.loadBitmap(context, imageUrl, object : ImageLoadCallback2() {
            override fun onSuccess(bitmap: Bitmap?) {
                bitmap ?: return
                // The blur runs off the main thread, and the view is only touched back in
                // runOnMain.
                AsyncExecutor.execute {
                    val output =
                        BlurUtils.blur(bitmap, 15, false)
                    AsyncExecutor.runOnMain {
                        findCachedView(R.id.mBackgroundIv)?.let { (it as ImageView).setImageBitmap(output) }
                        (findCachedView(R.id.mBackgroundIv) as ImageView?)?.post {
                            listener?.onBlurBitmapLoadSuccess(captureBitmap(viewHeight))
                        }
                    }
                }
            }
        })
    }
}
