/*
 * Limits how far the app bar can scroll up, based on the list found by R.id.rv_dynamic. Before
 * each layout it computes a limit from the parent height, the bar's total scroll range, and the
 * list's height and top padding. Any offset whose size reaches that limit is pinned to minus the
 * limit.
 */
package com.jaltavel.baselibrary.utils

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.widget.IRecyclerView
import kotlin.math.abs

class FamilyCenterBehavior : AppBarLayout.Behavior {

    private var scrollRange = 0
    private var rvHeight = 0

    constructor()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private fun updateScrollRange(parent: CoordinatorLayout, abl: AppBarLayout) {
        val rvList = parent.findViewById<IRecyclerView>(R.id.rv_dynamic)
        val parentHeight = parent.measuredHeight // 父布局高度
        val layoutHeight = abl.totalScrollRange  // AppBarLayout 的全部可滚动区域高度
        rvHeight = rvList.recyclerView?.measuredHeight ?: 0
        val paddingHeight = rvList.paddingTop
        // Example: range 600, parent 1800, list 1500 and padding 0 give 300, so offset -400
        // becomes -300 while -100 passes. A list of 1000 gives -200, which is clamped to 0 and
        // pins every offset to 0.
        scrollRange = layoutHeight - parentHeight + rvHeight + paddingHeight
        if (scrollRange < 0) {
            scrollRange = 0
        }
    }

    override fun setTopAndBottomOffset(offset: Int): Boolean {
        return super.setTopAndBottomOffset(if (scrollRange <= abs(offset)) -scrollRange else offset)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        updateScrollRange(parent, abl)
        return super.onLayoutChild(parent, abl, layoutDirection)
    }
}
