package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.laiyue.hu.R;

/**
 * A half ring (the upper half of a circle) filling from left to right as value goes from 0 to
 * 100, with two hint lines inside it and, when shown, a unit line (such as minutes still
 * needed) below them.
 */
public class HalfCircleProgressView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;
    private boolean showUnit = true;
    private String hint = "";
    private String hint1 = "";
    private String unit = "";

    public HalfCircleProgressView(Context context) {
        this(context, null);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
        invalidate();
    }

    public void setHint(String hint) {
        this.hint = hint == null ? "" : hint;
        invalidate();
    }

    public void setHint1(String hint1) {
        this.hint1 = hint1 == null ? "" : hint1;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width / 2 + (int) arcPaint.getStrokeWidth(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = arcPaint.getStrokeWidth() / 2;
        float radius = Math.min(getWidth() / 2f, getHeight()) - half;
        float cx = getWidth() / 2f;
        float cy = radius + half;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setColor(Color.parseColor("#1A000000"));
        canvas.drawArc(oval, 180, 180, false, arcPaint);
        arcPaint.setColor(getContext().getColor(R.color.main_color));
        canvas.drawArc(oval, 180, 180 * value / 100, false, arcPaint);

        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(12 * density);
        canvas.drawText(hint, cx, cy - radius / 2, textPaint);
        canvas.drawText(hint1, cx, cy - radius / 2 + 18 * density, textPaint);
        if (showUnit) {
            textPaint.setColor(Color.parseColor("#282828"));
            textPaint.setTextSize(18 * density);
            canvas.drawText(unit, cx, cy - 4 * density, textPaint);
        }
    }
}
