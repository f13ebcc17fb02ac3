package app.ext

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Image loads of the medal and level-up dialogs.
 */
object ImageViewExt {

    fun loadImage(iv: ImageView?, url: String?) {
        iv ?: return
        Glide.with(iv).load(url).into(iv)
    }

    /**
     * A round avatar; a non-zero borderWidth draws a ring of borderColor around it, placeholder
     * shows until the image is there.
     */
    fun loadAvatar(
        iv: ImageView?,
        url: Any?,
        placeholder: Int = 0,
        borderWidth: Int = 0,
        borderColor: Int = Color.TRANSPARENT
    ) {
        iv ?: return
        if (borderWidth > 0) {
            iv.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
            iv.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(borderColor)
            }
        }
        var options = RequestOptions.circleCropTransform()
        if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
        Glide.with(iv).load(url).apply(options).into(iv)
    }
}

/** Loads url into the view with all corners rounded by radius dp. */
fun ImageView.dImg(url: String?, radius: Float) =
    app.media.ImageLoader.loadRounded(this, url, app.media.BorderPosition.ALL, app.common.ViewUtils.dp(radius))
