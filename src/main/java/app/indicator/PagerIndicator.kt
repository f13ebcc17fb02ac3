/*
 * Declares a pager page-change listener that also takes indicator options and can reset its state.
 */
package app.indicator

import androidx.viewpager.widget.ViewPager
import com.zhpan.indicator.option.IndicatorOptions

interface PagerIndicator : ViewPager.OnPageChangeListener {
    // 设置指示器配置
    fun setIndicatorOptions(options: IndicatorOptions)

    // 重置指示器状态
    fun reset()
}
