/*
 * Compresses one image: it scales the image to the width and height bounds, rotates it by its EXIF
 * orientation, then saves it with the given format and quality.
 */
package app.imagecompress

import android.graphics.Bitmap
import app.compress.CompressUtils
import java.io.File

class CompressConstraint(private val width: Int, private val height: Int, private val format: Bitmap.CompressFormat, private val quality: Int) :
    ImageConstraint {

    private var processed = false

    override fun process(imageFile: File): File {
        val bitmap = CompressUtils.scaleImage(imageFile, width, height)
        val rotatedBitmap = CompressUtils.rotateByExif(imageFile, bitmap)
        return CompressUtils.saveCompressed(imageFile, rotatedBitmap, format, quality).also {
            processed = true
        }
    }

    /**
     * Ignores its argument: after any successful process every file reports true, and a process
     * that throws leaves it false.
     */
    override fun isProcessed(imageFile: File): Boolean {
        return processed
    }
}
