package com.jaltavel.baselibrary.view.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.R

/**
 * A scrollable strip of titles, one per pager page, with an indicator line under the selected
 * one. A tap shows its page; each page change restyles the tabs (text colour and scale, checked
 * icon, badge) and reaches the listeners for every tab.
 */
class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /** Hears, for each tab, whether it is selected, its index, its view, title and title view. */
    fun interface TabBackgroundListener {
        fun onTab(isSelected: Boolean, index: Int, tabView: View?, title: String?, titleView: TextView?)
    }

    var tabSelectListener: ((Boolean, Int, View?, String?, TextView?) -> Unit)? = null
    var tabBackgroundListener: TabBackgroundListener? = null

    private val strip = LinearLayout(context)
    private val titles = ArrayList<String>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    private var selected = 0
    private var indicatorHeight = dp(3f)
    private var indicatorWidth = 0f
    private var indicatorMarginBottom = 0f
    private var indicatorStyle = 0
    private var textSize = 15f
    private var textScale = 1f
    private var selectColor = context.getColor(R.color.main_color)
    private var unselectColor = Color.parseColor("#999999")
    private var checkedIcon = 0
    private val badges = HashMap<Int, Int>()

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = select(position)
    }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        paint.color = selectColor
        addView(strip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setupWithViewPager(pager: ViewPager?, titles: List<String>?) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager?.addOnPageChangeListener(pageListener)
        this.titles.clear()
        titles?.let { this.titles.addAll(it) }
        strip.removeAllViews()
        this.titles.forEachIndexed { index, title ->
            val tab = FrameLayout(context)
            val text = TextView(context)
            text.id = R.id.tv_tab_title
            text.text = title
            text.gravity = Gravity.CENTER
            tab.addView(text, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            val dot = View(context)
            dot.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.RED) }
            dot.visibility = View.GONE
            val dotSize = dp(6f).toInt()
            tab.addView(dot, FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP or Gravity.END))
            tab.setPadding(dp(12f).toInt(), 0, dp(12f).toInt(), 0)
            tab.setOnClickListener { viewPager?.currentItem = index; select(index) }
            strip.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT))
        }
        select(pager?.currentItem ?: 0)
    }

    fun setViewPager(pager: ViewPager?, titles: List<String>?) = setupWithViewPager(pager, titles)

    fun bindViewPager(pager: ViewPager?, titles: List<String>?) = setupWithViewPager(pager, titles)

    fun setIndicatorHeight(heightDp: Float) = restyle { indicatorHeight = dp(heightDp) }

    fun setIndicatorWidth(widthDp: Float) = restyle { indicatorWidth = dp(widthDp) }

    fun setIndicatorColor(color: Int) = restyle { paint.color = color }

    /** A negative margin draws the indicator below the strip's bottom edge. */
    fun setIndicatorMarginBottom(marginDp: Float) = restyle { indicatorMarginBottom = dp(marginDp) }

    /** 0: as wide as the title (or the set width); 1: as wide as the whole tab. */
    fun setIndicatorStyle(style: Int) = restyle { indicatorStyle = style }

    fun setTextSize(sizeSp: Float) = restyle { textSize = sizeSp }

    /** The selected title is drawn this many times larger. */
    fun setTextScale(scale: Float) = restyle { textScale = scale }

    fun setTextSelectColor(color: Int) = restyle { selectColor = color }

    fun setTextUnselectColor(color: Int) = restyle { unselectColor = color }

    /** An icon shown before the selected title. */
    fun setCheckedIcon(iconRes: Int) = restyle { checkedIcon = iconRes }

    fun setTabStyle(listener: TabBackgroundListener?) = restyle { tabBackgroundListener = listener }

    /** Shows iconRes after the title of tab index while it is selected. */
    fun updateTabBadge(index: Int, selected: Boolean, iconRes: Int) {
        val title = titleView(index) ?: return
        badges[index] = iconRes
        val start = title.compoundDrawablesRelative[0]
        val end = if (selected) context.getDrawable(iconRes)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) } else null
        title.setCompoundDrawablesRelative(start, null, end, null)
    }

    /** Shows or hides the red dot of tab index. */
    fun setIconsVisible(index: Int, visible: Boolean) {
        (strip.getChildAt(index) as? FrameLayout)?.getChildAt(1)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun titleView(index: Int): TextView? = strip.getChildAt(index)?.findViewById(R.id.tv_tab_title)

    private fun restyle(change: () -> Unit) {
        change()
        select(selected)
    }

    private fun select(position: Int) {
        selected = position
        for (i in 0 until strip.childCount) {
            val isSelected = i == position
            val tab = strip.getChildAt(i)
            val title = titleView(i) ?: continue
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelected) textSize * textScale else textSize)
            title.setTextColor(if (isSelected) selectColor else unselectColor)
            val icon = if (isSelected && checkedIcon != 0) context.getDrawable(checkedIcon) else null
            icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            title.setCompoundDrawablesRelative(icon, null, null, null)
            badges[i]?.let { updateTabBadge(i, isSelected, it) }
            tabSelectListener?.invoke(isSelected, i, tab, titles.getOrNull(i), title)
            tabBackgroundListener?.onTab(isSelected, i, tab, titles.getOrNull(i), title)
        }
        strip.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = strip.getChildAt(selected) ?: return
        if (indicatorHeight <= 0f) return
        val title = titleView(selected)
        val width = when {
            indicatorStyle == 1 -> tab.width.toFloat()
            indicatorWidth > 0f -> indicatorWidth
            else -> (title?.width ?: tab.width).toFloat()
        }
        val centerX = tab.left + tab.width / 2f
        val bottom = height - indicatorMarginBottom
        val radius = indicatorHeight / 2
        canvas.drawRoundRect(centerX - width / 2, bottom - indicatorHeight, centerX + width / 2, bottom, radius, radius, paint)
    }

    private fun dp(value: Float) = value * resources.displayMetrics.density
}
