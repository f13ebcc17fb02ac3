/*
 * Draws a pulsing center disc with rings that grow outward and fade, as long as running is true.
 * Each onDraw calls drawFrame, and drawFrame schedules the next redraw with postInvalidateDelayed,
 * so start only needs one invalidate to begin the loop. Setting running to false breaks the loop,
 * because the next onDraw draws nothing and schedules nothing. The circles list is the shared
 * state: drawFrame grows, removes and adds entries, and stop empties it.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.common.ViewUtils
import com.jaltavel.baselibrary.R
import app.compat.ColorResolver

/**
 * 类描述：扩散动画
 */
class WaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private lateinit var centerPaint: Paint
    private lateinit var spreadPaint: Paint
    private var centerX = 0f
    private var centerY = 0f
    private var running = false
    /**
     * This many pixels are added to every ring's radius each frame.
     */
    private var distance = 5f
    private var startRadius = 58f
    private var maxRadius = 66f
    private var delayMillis = 33L
    /**
     * A new ring is spawned once the newest ring has grown this far past startRadius.
     */
    private var threshold = ViewUtils.dp(30)
    /**
     * Each Circle is one ring in flight. The list keeps spawn order, so the last entry is the
     * newest and smallest.
     */
    private val circles: MutableList<Circle> = mutableListOf()
    private var centerColor = 0
    private var spreadColor = 0
    private var strokeWidth = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.WaveView, defStyleAttr, 0).let { array ->
            startRadius = array.getDimension(R.styleable.WaveView_spread_radius, startRadius)
            maxRadius = array.getDimension(R.styleable.WaveView_spread_max_radius, maxRadius)
            centerColor = array.getColor(R.styleable.WaveView_spread_center_color, ViewUtils.getColor(R.color.translucent_white_80))
            spreadColor = array.getColor(R.styleable.WaveView_spread_spread_color, ViewUtils.getColor(R.color.white))
            distance = array.getDimension(R.styleable.WaveView_spread_distance, distance)
            strokeWidth = array.getDimension(R.styleable.WaveView_spread_stroke, 0f)
            // The threshold is read as a float dimension and truncated to an int.
            threshold = array.getDimension(R.styleable.WaveView_spread_threshold, threshold.toFloat()).toInt()
            delayMillis = array.getInt(R.styleable.WaveView_spread_delay_milliseconds, delayMillis.toInt()).toLong()
            array.recycle()
        }
        initPaints()
    }

    /**
     * 绘制当前帧动画
     *
     * @param canvas 画布
     */
    private fun drawFrame(canvas: Canvas) {
        // An explicit iterator is used so rings can be removed while the list is being walked.
        val iterator = circles.iterator()
        while (iterator.hasNext()) {
            val circle = iterator.next()
            // Progress runs from 0 at startRadius to 1 at maxRadius. With defaults 58, 66 and a
            // step of 5, a ring is drawn at 58 with alpha 255, then at 63 with progress 0.625 and
            // alpha 95, then reaches 68 and is dropped.
            val progress = (circle.radius - startRadius) / (maxRadius - startRadius)
            val alpha = ((1f - progress.coerceIn(0f, 1f)) * 255).toInt().coerceIn(0, 255)
            spreadPaint.alpha = alpha
            canvas.drawCircle(centerX, centerY, circle.radius, spreadPaint)
            circle.radius += distance
            // A ring is removed only after its last draw, so it appears at every radius up to
            // maxRadius.
            if (circle.radius > maxRadius) {
                iterator.remove()
            }
        }

        // 其中最后一个到起始位置的距离超过阈值时，就再发射一个新的
        if (circles.isEmpty() || circles.lastOrNull()!!.radius - startRadius >= threshold) {
            circles.add(Circle(startRadius))
        }

        // 绘制定点样式
        canvas.drawCircle(centerX, centerY, startRadius, centerPaint)

        // 刷新，动画核心
        postInvalidateDelayed(delayMillis)
    }


    /**
     * 初始化混色
     */
    private fun initPaints() {
        centerPaint = Paint().apply {
            color = centerColor
            isDither = true
            isAntiAlias = true
        }

        spreadPaint = Paint().apply {
            color = spreadColor
            isDither = true
            isAntiAlias = true
            alpha = 255
            // A nonzero stroke width draws outlined rings, and zero draws filled discs.
            if (this@WaveView.strokeWidth != 0f) {
                this.strokeWidth = this@WaveView.strokeWidth
                this.style = Paint.Style.STROKE
            } else {
                style = Paint.Style.FILL
            }
        }
    }

    fun start() {
        // The guard keeps a second start from adding another invalidate while the loop is already
        // running.
        if (!running) {
            running = true
            invalidate()
        }
    }

    fun stop() {
        running = false
        // Clearing the rings makes the next start grow rings from startRadius again.
        circles.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (running) {
            drawFrame(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Shifting right by one halves the size, so a width of 201 gives a center x of 100.
        centerX = (w shr 1).toFloat()
        centerY = (h shr 1).toFloat()
    }

    /**
     * 设置中央圆形颜色
     *
     * @param color 颜色
     */
    fun setColor(color: Int) {
        // The color passes through ColorResolver before it is stored and applied to the paint, and
        // it shows on the next frame.
        centerColor = ColorResolver.getColor(context, color)
        centerPaint.color = centerColor
    }

    /**
     * 设置扩散圆形颜色
     *
     * @param color 颜色
     */
    fun setSpreadColor(color: Int) {
        spreadColor = ColorResolver.getColor(context, color)
        spreadPaint.color = spreadColor
    }

    /**
     * 设置扩散点距离
     *
     * @param distance 距离
     */
    fun setDistance(distance: Float) {
        // This and the radius setters only change fields read by drawFrame, so rings already in
        // flight keep their current radius and use the new values from the next frame.
        this.distance = distance
    }

    /**
     * 设置最大半径
     *
     * @param radius 半径
     */
    fun setMaxRadius(radius: Float) {
        maxRadius = radius
    }

    /**
     * 设置中心点半径
     *
     * @param radius 半径
     */
    fun setStartRadius(radius: Float) {
        startRadius = radius
    }
}
