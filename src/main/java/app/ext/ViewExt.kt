package app.ext

import android.view.View
import app.common.ViewUtils

/** Hides the view (GONE) when gone is true, shows it otherwise. */
fun View?.goneIf(gone: Boolean) = ViewUtils.setVisible(this, !gone)
