package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The video-dating guide: a tap anywhere on it closes the guide through the dismiss listener. */
class VideoGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var dismissListener: (() -> Unit)? = null

    init {
        setOnClickListener { dismissListener?.invoke() }
    }

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }
}
