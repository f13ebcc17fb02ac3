package app.chat

import android.graphics.Bitmap
import android.widget.ImageView
import be.ImageLoadCallback2

class CardImageCallback internal constructor(
    private val imgUrl: String,
    private val provider: CardMsgProvider,
    private val imageView: ImageView?
) : ImageLoadCallback2() {
    /**
     * A null bitmap is ignored. Otherwise it is cached first, then applied to the view captured
     * when the load started.
     */
    override fun onSuccess(bitmap: Bitmap?) {
        bitmap?.let { bmp ->
            CardMsgProvider.putBitmap(imgUrl, bmp)
            provider.setScaledBitmap(imageView, bmp)
        }
    }
}
