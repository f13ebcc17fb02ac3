package app.ext

import android.view.View
import app.common.ViewUtils

/** Hides the view (GONE) when gone is true, shows it otherwise. */
fun View?.goneIf(gone: Boolean) = ViewUtils.setVisible(this, !gone)

/** Puts the text in the view and shows it. */
fun android.widget.TextView?.showText(text: CharSequence?) {
    this ?: return
    this.text = text
    ViewUtils.show(this)
}

/** Sets the text (a number as its digits); a null text clears the view. */
fun android.widget.TextView?.setTextSafe(text: Any?) {
    this?.text = text as? CharSequence ?: text?.toString() ?: ""
}

/** Loads the image (a URL, file or resource) cropped to fill the view, with corners rounded by radius dp. */
fun android.widget.ImageView?.loadRoundedImage(url: Any?, radius: Float) {
    this ?: return
    com.bumptech.glide.Glide.with(this).load(url)
        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
            com.bumptech.glide.load.resource.bitmap.RoundedCorners(ViewUtils.dp(radius.toInt()).coerceAtLeast(1)))
        .into(this)
}

/**
 * Loads the image with corners rounded by radius px, framed by a borderWidth px ring of
 * borderColor drawn by a rounded background behind the padded image.
 */
fun android.widget.ImageView?.loadRoundedBorderImage(url: Any?, borderWidth: Int, radius: Int, borderColor: Int) {
    this ?: return
    setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    background = android.graphics.drawable.GradientDrawable().apply {
        cornerRadius = radius.toFloat()
        setColor(borderColor)
    }
    com.bumptech.glide.Glide.with(this).load(url)
        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
            com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius.coerceAtLeast(1)))
        .into(this)
}

/** Loads the image (a url or a drawable resource id) without Glide's fade-in. */
fun android.widget.ImageView.toLoadNoAnim(url: Any?) {
    com.bumptech.glide.Glide.with(this).load(url).dontAnimate().into(this)
}
