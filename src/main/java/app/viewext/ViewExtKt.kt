/*
 * Declares extension functions on View, ImageView and TextView that pass a colour or resource id
 * straight to the view's own setter.
 */
package app.viewext

/**
 * View相关的简单扩展函数
 */

// 简单的View背景色设置扩展
fun android.view.View.setViewBackgroundColor(color: Int) {
    setBackgroundColor(color)
}

// 简单的View背景资源设置扩展
fun android.view.View.setViewBackgroundResource(resId: Int) {
    setBackgroundResource(resId)
}

// 简单的ImageView资源设置扩展
fun android.widget.ImageView.setImageResource(resId: Int) {
    setImageResource(resId)
}

// 简单的TextView颜色设置扩展
fun android.widget.TextView.setTextColor(color: Int) {
    setTextColor(color)
}
