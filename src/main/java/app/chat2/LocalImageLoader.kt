/*
 * Reads every image from external MediaStore storage, newest DATE_TAKEN first, into a process-wide
 * list of TLDCImage. It hands that list to the listener on the calling thread. Later calls return
 * the list without querying until clearCache empties it.
 */
package app.chat2

import android.app.Activity
import android.content.ContentUris
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import zyxd.fish.chat.data.bean.TLDCImage

internal object LocalImageLoader {

    /**
     * The same list instance is passed to callers, so clearCache and later loads change lists they
     * still hold.
     */
    private val localImages = ArrayList<TLDCImage>()

    fun clearCache() {
        localImages.clear()
    }

    /**
     * 加载手机相册图片
     */
    fun loadPictures(activity: Activity, callback: PicturesLoadListener) {
        // Only a non-empty result counts as cached. If the query found nothing, or failed before
        // any row, the next call queries again.
        if (localImages.isNotEmpty()) {
            callback.onPicturesLoaded(localImages)
            return
        }
        try {
            // The fifth column is RELATIVE_PATH, a folder path, on Android Q and above, and the
            // DATA file path below it. pathColumn reads it through index 4.
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA,
            )

            val contentUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL
                )
                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val sortOrder = "${MediaStore.Images.Media.DATE_TAKEN} DESC"

            val cursor: Cursor? = activity.contentResolver.query(
                contentUri, projection, null, null, sortOrder
            )

            cursor?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val dateTakenColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                val pathColumn =
                    cursor.getColumnIndexOrThrow(projection[4])

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val name = cursor.getString(nameColumn)
                    val size = cursor.getLong(sizeColumn)
                    val path = cursor.getString(pathColumn)
                    val dateTaken = cursor.getLong(dateTakenColumn)

                    // Each image gets its own content URI, built from EXTERNAL_CONTENT_URI plus
                    // its row id.
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )

                    localImages.add(TLDCImage(id, name, contentUri, dateTaken, size, path))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success, on failure and on a null cursor alike. Rows added before an
            // exception are delivered and stay cached.
            callback.onPicturesLoaded(localImages)
        }
    }
}
