/*
 * Draws its text the same way as the orange VIP text view, but with a different three-color
 * gradient and a different guard against repeated truncation. Text beyond the max-ems count is cut
 * to that many characters plus "...", and the result is painted centered, with the gradient
 * spanning the measured width. super.onDraw is not called. Exceptions while drawing are printed
 * and swallowed.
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

public class TextViewVip2 extends AppCompatTextView {
    private LinearGradient gradient;
    private Paint paint;
    private int viewWidth = 0;
    private Rect textBounds = new Rect();

    public TextViewVip2(Context context, AttributeSet attrs) {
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
                // -1 when no ems maximum is set, which disables truncation through the maxCount >
                // 0 check.
                int maxCount = getMaxEms();
                Logger.info("文案长度:" + maxCount + " " + text);
                // The third condition stops re-truncating text that was already cut. With max 5,
                // "ABCDEFG" becomes "ABCDE..." (8 = 5 + 3 characters, ending in "..."), so the
                // next draw skips this block instead of calling setText again.
                if (text.length() > maxCount && maxCount > 0
                        && !(text.length() == maxCount + 3 && text.endsWith("..."))) {
                    try {
                        text = text.substring(0, maxCount) + "...";
                        setText(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            paint.getTextBounds(text, 0, text.length(), textBounds);
            paint.setTextAlign(Paint.Align.LEFT);

            int[] mGradientColors = {
                    Color.parseColor("#D4373E"),
                    Color.parseColor("#FF8E94"),
                    Color.parseColor("#FFA451")
            };
            // Null positions spread the three colors evenly across the view's width, from x 0 to
            // viewWidth.
            gradient = new LinearGradient(0, 0, viewWidth, 0, mGradientColors, null, Shader.TileMode.REPEAT);
            paint.setShader(gradient);
            // Centers the measured text box using integer pixel math. For example, in a 100 px
            // tall view with 30 px high text, the baseline lands at y 65.
            canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
