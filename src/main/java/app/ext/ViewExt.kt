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
