package com.jaltavel.baselibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar that writes its current value above the thumb (the top padding leaves room for it).
 */
class MSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
        color = 0xFF6E3AF9.toInt()
    }

    init {
        setPadding(paddingLeft, paddingTop + textPaint.textSize.toInt() + 4, paddingRight, paddingBottom)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = thumb?.bounds?.centerX()?.plus(paddingLeft - thumbOffset) ?: return
        canvas.drawText(progress.toString(), x.toFloat(), textPaint.textSize, textPaint)
    }
}
