package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * Copies the source into the cache folder "compressor", so compression never touches the original.
 */
fun createCompressedFile(context: Context, image: File): File =
    image.copyTo(File(File(context.cacheDir, "compressor"), image.name), true)

/**
 * The steps of CompressConstraint: scale down, turn upright, write back.
 */
object CompressUtils {

    /**
     * Decodes the file halving its size while both sides stay at least width by height.
     */
    fun scaleImage(imageFile: File, width: Int, height: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        var sampleSize = 1
        while (options.outHeight / 2 / sampleSize >= height && options.outWidth / 2 / sampleSize >= width) {
            sampleSize *= 2
        }
        options.inSampleSize = sampleSize
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(imageFile.absolutePath, options)
    }

    /**
     * Turns the bitmap as the file's EXIF orientation says.
     */
    fun rotateByExif(imageFile: File, bitmap: Bitmap): Bitmap {
        val degrees = when (ExifInterface(imageFile.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Replaces the file by the bitmap in the given format; the name's extension follows the format.
     */
    fun saveCompressed(imageFile: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): File {
        val extension = when (format) {
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.JPEG -> "jpg"
            else -> "webp"
        }
        val result = File(imageFile.parentFile, "${imageFile.nameWithoutExtension}.$extension")
        imageFile.delete()
        FileOutputStream(result).use { bitmap.compress(format, quality, it) }
        return result
    }
}
