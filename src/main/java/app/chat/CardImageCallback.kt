package app.chat

import android.graphics.Bitmap
import android.widget.ImageView
import be.ImageLoadCallback2
import zyxd.fish.chat.R

class CardImageCallback internal constructor(
    private val imgUrl: String,
    private val provider: CardMsgProvider,
    private val imageView: ImageView?
) : ImageLoadCallback2() {
    /**
     * A null bitmap is ignored. Otherwise it is cached first, then applied to the view captured
     * when the load started, unless that view has since been bound to another card's image.
     */
    override fun onSuccess(bitmap: Bitmap?) {
        bitmap?.let { bmp ->
            CardMsgProvider.putBitmap(imgUrl, bmp)
            if (imageView?.getTag(R.id.cardBgIv) == imgUrl) {
                provider.setScaledBitmap(imageView, bmp)
            }
        }
    }
}
