package app.util2;

import android.widget.RelativeLayout;

/**
 * 布局参数
 */
public class LayoutParams
{
    /**
     * view的alpha(透明度)
     */
    public float alpha = -1;

    /**
     * 布局模式
     */
    public int mode = RelativeLayout.LayoutParams.WRAP_CONTENT;

    /**
     * 最小的高
     */
    public Float minHeight = null;

    /**
     * 最小的宽
     */
    public Float minWidth = null;

    /**
     * 最大的高
     */
    public Float maxHeight = null;

    /**
     * 最大的宽
     */
    public Float maxWidth = null;

    /**
     * x偏移量
     */
    public float offsetX = 0;

    /**
     * y偏移量
     */
    public float offsetY = 0;
}
