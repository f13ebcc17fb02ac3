/*
 * Gives a View a rounded-rectangle outline, using the sizes passed in when they are non-zero and
 * the view's own size otherwise.
 */
package app.media

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

// 创建一个 RoundOutlineProvider 并设置给 View
class RoundOutlineProvider(private var radius: Float, private var width: Int = 0, private var height: Int = 0) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        if (view == null) return

        // 获取视图的宽度和高度
        val width = if (width == 0) view.width else width
        // A size of 0 falls back to the view, e.g. width 0 on a 200-pixel-wide view gives a
        // rectangle from 0 to 200.
        val height = if (height == 0) view.height else height

        // 创建一个矩形
        val rect = Rect(0, 0, width, height)

        // 设置圆角矩形
        outline?.setRoundRect(rect, radius)
    }
}
