/*
 * A ViewPager whose swiping stays off until setCanScroll(true), and whose setCurrentItem(item)
 * uses a configurable smooth-scroll flag.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager constructor(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {
    private var canScroll = false
    private var showChangeAnim = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While scrolling is disabled, both handlers return false, so touches are neither
        // intercepted nor consumed and are left to child views and parents.
        return if (canScroll) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) {
            super.onTouchEvent(ev)
        } else false
    }

    fun setCanScroll(scrollState: Boolean) {
        canScroll = scrollState
    }

    override fun setCurrentItem(item: Int) {
        // showChangeAnim starts false, so page changes jump without animation.
        super.setCurrentItem(item, showChangeAnim)
    }

    fun setShowChangeAnim(showChangeAnim: Boolean) {
        this.showChangeAnim = showChangeAnim
    }
}
