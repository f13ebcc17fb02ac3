/*
 * Small file helpers: null-tolerant deletion by path, reading an asset as one string, and decoding
 * base64 into a timestamped file on a background executor. The timestamp in saved file names comes
 * from the shared minute-precision formatter.
 */
package app.media

import android.content.Context
import android.util.Base64
import app.common.AsyncExecutor
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale

object FileUtils2 {

    /**
     * Minute precision means two saves with the same suffix in the same minute share one path, and
     * the second truncates the first.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.SIMPLIFIED_CHINESE)

    @JvmStatic
    fun getDateFormat() = dateFormat

    fun deleteFile(file: File?): Boolean {
        // True when the file is already absent or a regular file was deleted; false for null,
        // directories or a failed delete.
        return file != null && (!file.exists() || file.isFile && file.delete())
    }

    fun deletePath(srcFilePath: String): Boolean {
        return deleteFile(toFile(srcFilePath))
    }

    fun toFile(filePath: String): File? {
        // Empty or whitespace-only paths give null, so deletePath returns false for them.
        return if (isStringBlank(filePath)) null else File(filePath)
    }

    private fun isStringBlank(str: String?): Boolean {
        if (str == null) return true
        val len = str.length
        for (i in 0 until len) {
            if (!Character.isWhitespace(str[i])) return false
        }
        return true
    }

    fun readAssetText(context: Context, fileName: String): String {
        var result = ""
        try {
            val input: InputStream = context.assets.open(fileName)
            val br = BufferedReader(InputStreamReader(input))
            val sb = StringBuilder()
            var line: String?
            while (br.readLine().also { line = it } != null) sb.append(line)
            br.close()
            result = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun saveBase64File(base64: String, suffix: String, callback: (File) -> Unit) {
        AsyncExecutor.execute {
            try {
                val bytes = Base64.decode(base64, Base64.DEFAULT)
                val path = ActivityUtils.getCurrentActivity()?.filesDir?.absolutePath + "/zyxd/files"
                val dir = File(path)
                if (!dir.exists()) dir.mkdirs()
                val filePath = path + "/" + ActivityUtils.formatDate(System.currentTimeMillis(), getDateFormat()) + suffix
                val file = File(filePath)
                // The callback runs on the executor thread while the stream is still open; if
                // decoding or writing throws, the error is printed and the callback is not called.
                FileOutputStream(file).use {
                    it.write(bytes)
                    it.flush()
                    callback(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
