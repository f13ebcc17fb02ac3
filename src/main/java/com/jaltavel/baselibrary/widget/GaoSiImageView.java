/*
 * Downloads an image over HTTP, blurs it with the RenderScript ScriptIntrinsicBlur intrinsic, and
 * can paint a colour wash over the view's drawn content. fetchBlurredBitmap opens the URL, decodes
 * the stream through BitmapUtils and passes the bitmap to blurBitmap, which writes the blurred
 * pixels back into that same bitmap. The mask works separately: showMask and hideMask set a flag
 * and invalidate, and onDraw fills the canvas with maskColor after the image whenever the flag is
 * set. Both bitmap methods depend on the Context kept from the constructor, which
 * RenderScript.create needs.
 */
package com.jaltavel.baselibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.helper.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.media.DebugLog;

/**
 * 网络图片 高斯模糊类
 */
@SuppressLint("AppCompatCustomView")
public class GaoSiImageView extends ImageView {

    private String logTag = "高斯模糊类";

    private Context context;
    /**
     * The default mask is white with partial alpha, so the image still shows through the wash.
     */
    private int maskColor = Color.parseColor("#81FFFFFF");
    private boolean showMask = false;

    public GaoSiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void hideMask() {
        showMask = false;
        invalidate();
    }

    /**
     * 输入图片url 和模糊值，获取处理后的图片
     */
    public Bitmap fetchBlurredBitmap(String url, float blurValue) {
        // Returns null without touching the network when no Context was kept; otherwise the read
        // below blocks the calling thread until the whole image has downloaded.
        if (context == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            URL url2 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
            connection.connect();
            inputStream = connection.getInputStream();
            // A null decode result makes the next line throw, so it lands in the catch and the
            // method returns null.
            Bitmap inputBitmap = BitmapUtils.decodeStreamSafely(inputStream);
            inputStream.close();
            DebugLog.infoTagged("高斯模糊--转成BitMap","width=" + inputBitmap.getWidth() +"height= "+ inputBitmap.getHeight()+"");
            // The returned bitmap is the decoded one, blurred in place.
            return blurBitmap(inputBitmap,blurValue);
        } catch (Exception exception) {
            DebugLog.infoTagged("高斯模糊--转成BitMap","抛异常= " + exception+"--errorMsg= "+exception.getMessage());
            exception.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 传入bitmap 传入高斯模糊值 进行模糊处理
     */
    public Bitmap blurBitmap(Bitmap inputBitmap,float blurValue) {
        RenderScript rs = null;
        try {
            DebugLog.infoTagged(logTag,"高斯模糊处理--inputImgByteCount= "+inputBitmap.getByteCount());
            // Any failure from here on is caught, including a radius that ScriptIntrinsicBlur
            // rejects (not above 0 or above 25), and the input is then returned unblurred.
            rs = RenderScript.create(context);
            // 创建输入图像的分配
            Allocation input = Allocation.createFromBitmap(rs, inputBitmap);
            // 创建输出图像的分配
            Allocation output = Allocation.createTyped(rs, input.getType());
            // 创建 ScriptIntrinsicBlur 脚本和指定模糊半径
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setInput(input);
            blurScript.setRadius(blurValue);
            // 应用模糊处理
            blurScript.forEach(output);
            // 将处理后的结果复制到 Bitmap 中
            output.copyTo(inputBitmap);
        } catch (Exception exception) {
            DebugLog.infoTagged("高斯模糊处理抛异常",exception + "--msg= "+ exception.getMessage());
            exception.printStackTrace();
        } finally {
            // 释放资源
            if (rs != null) {
                // Destroyed in finally so the RenderScript context is released on both success and
                // failure.
                rs.destroy();
            }
        }

        return inputBitmap;
    }

    public void showMask(){
        showMask = true;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMask) {
            // Drawn after super.onDraw so the colour covers the image rather than sitting beneath
            // it.
            canvas.drawColor(maskColor);
        }
    }

    /**
     * Does not invalidate, so the new colour appears on the next draw; returns this for chaining.
     */
    public GaoSiImageView setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }
}
