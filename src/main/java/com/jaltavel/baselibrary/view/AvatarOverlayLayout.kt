package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.common.ViewUtils

/**
 * Avatars in a row, each one overlapping the one added before it by a third of its width.
 */
class AvatarOverlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (indexOfChild(child) == 0) return
        val lp = child.layoutParams as? LayoutParams ?: return
        val width = if (lp.width > 0) lp.width else ViewUtils.dp(AVATAR_DP)
        lp.marginStart = -width / 3
        child.layoutParams = lp
    }

    private companion object {
        const val AVATAR_DP = 32
    }
}
