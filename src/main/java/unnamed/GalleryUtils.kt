package unnamed

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * Saves the bitmap into the shared Pictures collection under the given file name: type 0 as JPEG,
 * any other type as PNG. Returns the new image's uri, or null when it could not be written.
 */
fun saveBitmapToGallery(bitmap: Bitmap, context: Context, name: String, type: Int = 0): Uri? {
    val png = type != 0
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, name)
        put(MediaStore.Images.Media.MIME_TYPE, if (png) "image/png" else "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
    }
    val resolver = context.contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    return try {
        val written = resolver.openOutputStream(uri)?.use {
            bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
        } ?: false
        if (written) uri else null.also { resolver.delete(uri, null, null) }
    } catch (e: Exception) {
        resolver.delete(uri, null, null)
        null
    }
}
