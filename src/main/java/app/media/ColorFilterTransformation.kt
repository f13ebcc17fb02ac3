/*
 * A Glide bitmap transformation that redraws each image through the given ColorFilter onto a
 * pooled bitmap of the same size and config. Glide compares transformations with equals and
 * hashCode for memory caching and uses updateDiskCacheKey for disk caching, so all three depend
 * only on colorFilter.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 位图变换滤镜，用颜色滤镜处理图片
 */
class ColorFilterTransformation(
    /**
     * 设置的画笔色彩滤镜
     */
    private val colorFilter: ColorFilter
) : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key text embeds the filter's string form, so two instances share a disk key only
        // when their filters print the same.
        messageDigest.update(("ColorFilterTransformation($colorFilter)".toByteArray(ID_CHARSET)))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val paint = Paint()
        paint.setColorFilter(colorFilter)
        // The result keeps the source's width, height and config; outWidth and outHeight are not
        // used.
        val result: Bitmap = pool.get(toTransform.width, toTransform.height, toTransform.getConfig())
        val canvas = Canvas(result)
        // Drawing at the origin with the filtered paint applies the filter to every source pixel.
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is ColorFilterTransformation && this.colorFilter == other.colorFilter
    }

    override fun hashCode(): Int {
        return -1076216877 + colorFilter.hashCode()
    }

    companion object {
        private val ID_CHARSET: Charset = Charsets.UTF_8
    }
}
