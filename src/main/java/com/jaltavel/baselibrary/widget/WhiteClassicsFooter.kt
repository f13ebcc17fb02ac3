package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/** The load-more footer of the home lists, in light grey; setVisible hides its text (e.g. under a "no more" view). */
class WhiteClassicsFooter(context: Context) : ClassicsFooter(context) {

    init {
        mTitleText.setTextColor(Color.parseColor("#BBBBBB"))
    }

    fun setVisible(visible: Boolean) {
        mTitleText.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
