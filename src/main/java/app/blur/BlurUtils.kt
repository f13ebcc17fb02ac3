package app.blur

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min

/**
 * Blurs a bitmap (the medal dialog's backdrop) with a box blur run twice over rows and columns.
 */
object BlurUtils {

    /** radius in pixels (at least 1); recycle drops the source bitmap once the blurred copy exists. */
    fun blur(source: Bitmap, radius: Int, recycle: Boolean): Bitmap {
        val w = source.width
        val h = source.height
        val pixels = IntArray(w * h)
        source.getPixels(pixels, 0, w, 0, 0, w, h)
        val r = max(1, radius)
        val tmp = IntArray(w * h)
        repeat(2) {
            boxPass(pixels, tmp, w, h, r, true)
            boxPass(tmp, pixels, w, h, r, false)
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        if (recycle && out != source) source.recycle()
        return out
    }

    /** Averages each pixel with its neighbours within r along rows (horizontal) or columns, with running sums. */
    private fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        val sums = IntArray(4)
        for (line in 0 until lines) {
            fun at(k: Int) = src[if (horizontal) line * w + k else k * w + line]
            fun add(p: Int, sign: Int) {
                sums[0] += sign * (p ushr 24); sums[1] += sign * ((p shr 16) and 0xFF)
                sums[2] += sign * ((p shr 8) and 0xFF); sums[3] += sign * (p and 0xFF)
            }
            sums.fill(0)
            for (k in 0..min(len - 1, r)) add(at(k), 1)
            for (i in 0 until len) {
                val n = min(len - 1, i + r) - max(0, i - r) + 1
                dst[if (horizontal) line * w + i else i * w + line] =
                    (sums[0] / n shl 24) or (sums[1] / n shl 16) or (sums[2] / n shl 8) or (sums[3] / n)
                if (i + r + 1 < len) add(at(i + r + 1), 1)
                if (i - r >= 0) add(at(i - r), -1)
            }
        }
    }
}
