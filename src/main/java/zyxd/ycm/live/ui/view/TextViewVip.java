/*
 * A text view that paints its own text in a horizontal three-color gradient spanning the measured
 * width, centered in the view. Text longer than the max-ems value is cut to that many characters
 * plus "...". super.onDraw is not called, so this drawText replaces the normal text rendering.
 * Every draw rebuilds the gradient and sets it as the shader on the view's own paint. Any
 * exception while drawing is printed and swallowed, leaving that frame without text.
 */
package zyxd.ycm.live.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.media.Logger;

public class TextViewVip extends AppCompatTextView {
    private LinearGradient gradient;
    private Paint paint;
    private int viewWidth = 0;
    private Rect textBounds = new Rect();

    public TextViewVip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            viewWidth = getMeasuredWidth();
            paint = getPaint();
            String text = getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // getMaxEms is used as a character count here. It is -1 when no ems maximum is
                // set, and the maxCount > 0 check then skips truncation.
                int maxCount = getMaxEms();
                Logger.info("文案长度:" + maxCount + " " + text);
                if (text.length() > maxCount && maxCount > 0) {
                    try {
                        text = text.substring(0, maxCount) + "...";
                        // setText triggers another draw. On that draw, with max 5, "ABCDE..." is
                        // cut again to the same "ABCDE...", so this equality check is what keeps
                        // the draws from repeating.
                        if (!TextUtils.equals(text, getText())) {
                            setText(text);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            paint.getTextBounds(text, 0, text.length(), textBounds);
            paint.setTextAlign(Paint.Align.LEFT);

            int[] mGradientColors = {
                    Color.parseColor("#FF6535"),
                    Color.parseColor("#FFB256"),
                    Color.parseColor("#FFA451")
            };
            // Null positions spread the three colors evenly from x 0 to viewWidth.
            gradient = new LinearGradient(0, 0, viewWidth, 0, mGradientColors, null, Shader.TileMode.REPEAT);
            paint.setShader(gradient);
            // Integer division centers the measured text box. For example, a 200 px wide view with
            // 80 px of text starts at x 60, and the baseline sits half the text height below the
            // vertical center.
            canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
