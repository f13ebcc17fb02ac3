package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The profile-completion bar of the edit page: a horizontal bar out of 100. */
class TreasureProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        max = 100
    }
}
