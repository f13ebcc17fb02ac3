package drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Chat bubble backgrounds made from a downloaded skin image, stretched at one column and one row. */
object BubbleDrawables {

    /**
     * Builds a nine-patch drawable from [file] that stretches at pixel column [patchX] and row
     * [patchY]; [mirror] flips the image left to right. Returns null when the file is no image.
     */
    fun create(
        context: Context,
        file: File,
        mirror: Boolean,
        patchX: Int,
        patchY: Int,
        callback: ((Drawable?) -> Unit)?
    ): Drawable? {
        var bitmap = BitmapFactory.decodeFile(file.path)
        if (bitmap == null) {
            callback?.invoke(null)
            return null
        }
        if (mirror) {
            val matrix = Matrix().apply { preScale(-1f, 1f) }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        }
        val stretchX = if (mirror) bitmap.width - 1 - patchX else patchX
        val drawable: Drawable = if (patchX in 0 until bitmap.width - 1 && patchY in 0 until bitmap.height - 1) {
            val chunk = chunk(stretchX, patchY)
            NinePatchDrawable(context.resources, bitmap, chunk, Rect(), null)
        } else {
            BitmapDrawable(context.resources, bitmap)
        }
        callback?.invoke(drawable)
        return drawable
    }

    /** The serialized nine-patch chunk: one stretchable column and row, no padding, no colours. */
    private fun chunk(x: Int, y: Int): ByteArray {
        val buffer = ByteBuffer.allocate(32 + 2 * 4 + 2 * 4 + 9 * 4).order(ByteOrder.nativeOrder())
        buffer.put(1.toByte())
        buffer.put(2.toByte())
        buffer.put(2.toByte())
        buffer.put(9.toByte())
        buffer.putInt(0)
        buffer.putInt(0)
        repeat(4) { buffer.putInt(0) }
        buffer.putInt(0)
        buffer.putInt(x)
        buffer.putInt(x + 1)
        buffer.putInt(y)
        buffer.putInt(y + 1)
        repeat(9) { buffer.putInt(1) }
        return buffer.array()
    }
}
