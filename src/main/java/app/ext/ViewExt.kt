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

/** Sets the text; a null text clears the view. */
fun android.widget.TextView?.setTextSafe(text: CharSequence?) {
    this?.text = text ?: ""
}

/** Loads the image cropped to fill the view, with corners rounded by radius dp. */
fun android.widget.ImageView.dImg(url: String?, radius: Float) {
    com.bumptech.glide.Glide.with(this).load(url)
        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
            com.bumptech.glide.load.resource.bitmap.RoundedCorners(ViewUtils.dp(radius.toInt()).coerceAtLeast(1)))
        .into(this)
}

/** Loads the image without Glide's fade-in. */
fun android.widget.ImageView.toLoadNoAnim(url: String?) {
    com.bumptech.glide.Glide.with(this).load(url).dontAnimate().into(this)
}
