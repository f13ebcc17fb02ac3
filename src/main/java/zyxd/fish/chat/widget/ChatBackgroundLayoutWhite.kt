/*
 * Shows a remote image, without blurring, as the chat background and then passes a snapshot of the
 * layout to a panel listener. loadBlurData loads the image and sets it on mBackgroundIv inside the
 * load callback. It then posts a capture whose result reaches the listener through
 * onBlurBitmapLoadSuccess.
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

import be.ImageLoadCallback2
import app.media.ImageLoader

import app.chat.im.ChatPanelListener

import zyxd.fish.chat.R

class ChatBackgroundLayoutWhite @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_chat_background2, this, true)
    }

    fun findCachedView(resId: Int): View? = viewCache[resId] ?: run {
        val v = findViewById<View>(resId)
        if (v != null) viewCache[resId] = v
        v
    }

    /**
     * Renders the layout into an RGB_565 bitmap of measuredWidth by height. Any exception, such as
     * one from a zero dimension, yields null.
     */
    private fun captureBitmap(height: Int): Bitmap? = try {
        Bitmap.createBitmap(measuredWidth, height, Bitmap.Config.RGB_565)?.also {
            Canvas(it).apply { draw(this) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun loadBlurData(imageUrl: Any?, listener: ChatPanelListener?, viewHeight: Int) {
        // Only null is rejected here; any other value, whatever its type, is passed on to
        // ImageLoader.
        imageUrl ?: return
        ImageLoader.loadBitmap(context, imageUrl, object : ImageLoadCallback2() {
            override fun onSuccess(bitmap: Bitmap?) {
                bitmap ?: return
                // There is no blur step: the loaded bitmap is shown as it is.
                findCachedView(R.id.mBackgroundIv)?.let { (it as ImageView).setImageBitmap(bitmap) }
                (findCachedView(R.id.mBackgroundIv) as ImageView?)?.post {
                    listener?.onBlurBitmapLoadSuccess(captureBitmap(viewHeight))
                }
            }
        })
    }
}
