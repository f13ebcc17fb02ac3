/*
 * Draws a filled rounded rectangle with a triangular arrow on its top or bottom edge, pointing at
 * an anchor view, as the background of a popup view. draw reads both views' on-screen positions on
 * every call, so the arrow follows the anchor whenever the drawable is redrawn. The shape is inset
 * by shadowRadius on all four sides so the paint's shadow stays inside the bounds.
 */
package chatui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View

/**
 * 带箭头的菜单背景Drawable，箭头自动指向anchorView，支持阴影和圆角。
 */
class ArrowBackgroundDrawable(
    private val anchorView: View,      // 触发弹窗的源View
    private val popupView: View,       // 弹窗内容View
    private val backgroundColor: Int,  // 背景色
    private val arrowSize: Int,        // 箭头高度
    private val radius: Float,         // 圆角半径
    private val shadowRadius: Int = 0, // 阴影半径
    private val shadowDeltaX: Float = 0f,
    private val shadowDeltaY: Float = 0f,
    private val shadowColor: Int = Color.BLACK
) : Drawable() {

    private val paint = Paint()
    private val path = Path()

    init {
        paint.color = backgroundColor
        paint.style = Paint.Style.FILL
        // With the default shadowRadius of 0 the shadow layer is removed, so a drawable built
        // without shadow arguments draws no shadow.
        paint.setShadowLayer(shadowRadius.toFloat(), shadowDeltaX, shadowDeltaY, shadowColor)
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val boundsWidth = bounds.width().toFloat()
        val boundsHeight = bounds.height().toFloat()
        // 计算anchorView中心X坐标
        val sourceWidth = anchorView.width.toFloat()
        val sourceLocation = IntArray(2)
        anchorView.getLocationOnScreen(sourceLocation)
        val sourceX = sourceLocation[0]
        val sourceY = sourceLocation[1]
        // 计算popupView左上角坐标
        val targetLocation = IntArray(2)
        popupView.getLocationOnScreen(targetLocation)
        val targetX = targetLocation[0]
        val targetY = targetLocation[1]
        // 箭头X坐标保证不超出圆角
        var arrowX = sourceX + (sourceWidth / 2) - targetX
        if (arrowX < radius + arrowSize) {
            arrowX = radius + arrowSize
        } else if (arrowX > boundsWidth - radius - arrowSize) {
            arrowX = boundsWidth - radius - arrowSize
        }
        // The arrow points up when the anchor's top is higher on screen than the popup's top, that
        // is, when the popup sits below the anchor.
        val isArrowUp = sourceY < targetY
        path.reset()
        if (isArrowUp) {
            // 箭头在顶部
            val rect = RectF(shadowRadius.toFloat(), arrowSize + shadowRadius.toFloat(), boundsWidth - shadowRadius.toFloat(), boundsHeight - shadowRadius.toFloat())
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            // 绘制箭头三角形
            path.moveTo(arrowX - arrowSize, arrowSize + shadowRadius.toFloat())
            path.lineTo(arrowX, shadowRadius.toFloat())
            path.lineTo(arrowX + arrowSize, arrowSize + shadowRadius.toFloat())
        } else {
            // 箭头在底部
            val rect = RectF(shadowRadius.toFloat(), shadowRadius.toFloat(), boundsWidth - shadowRadius.toFloat(), boundsHeight - shadowRadius.toFloat() - arrowSize)
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            // 绘制箭头三角形
            path.moveTo(arrowX - arrowSize, boundsHeight - shadowRadius.toFloat() - arrowSize)
            path.lineTo(arrowX, boundsHeight - shadowRadius.toFloat())
            path.lineTo(arrowX + arrowSize, boundsHeight - shadowRadius.toFloat() - arrowSize)
        }
        // This closes the triangle; its base lies on the rectangle's edge, so both fill as one
        // shape with the same paint.
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    /**
     * This is TRANSLUCENT because the corners, the sides of the arrow and the shadow leave
     * transparent pixels.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
