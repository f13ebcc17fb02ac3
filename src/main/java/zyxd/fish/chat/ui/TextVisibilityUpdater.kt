/*
 * Function object that shows a view only while the given text is non-empty.
 */
package zyxd.fish.chat.ui

import android.view.View
import app.common.ViewUtils

internal class TextVisibilityUpdater(
    private val view: View
) : (CharSequence?) -> Unit {

    override fun invoke(p1: CharSequence?) {
        updateVisibility(p1)
    }

    fun updateVisibility(text: CharSequence?) {
        // isNullOrEmpty does not trim, so " " keeps the view visible while null or "" hides it.
        ViewUtils.setVisible(view, !text.isNullOrEmpty())
    }
}
