package download

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import okhttp3.OkHttpClient
import okhttp3.Request
import task.ImageTask
import java.io.File
import java.util.concurrent.Executors

/** Images (chat bubble skins) downloaded once into the app's cache folder, named by the url's MD5. */
object ImageCache {

    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor()

    fun getCachedFile(url: String): File {
        val dir = File(Utils.getApp().cacheDir, "image_cache")
        dir.mkdirs()
        return File(dir, EncryptUtils.encryptMD5ToString(url))
    }

    fun isCached(url: String): Boolean = url.isNotEmpty() && getCachedFile(url).length() > 0

    /** Downloads each url not cached yet; the callback hears of each url on the main thread. */
    fun download(urls: List<String>, callback: ImageLoadCallback?) {
        for (url in urls) {
            val task = ImageTask(url, getCachedFile(url))
            if (isCached(url)) {
                ThreadUtils.runOnUiThread { callback?.onLoaded(task) }
                continue
            }
            executor.execute {
                try {
                    val part = File(task.file.path + ".part")
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")
                        part.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                    }
                    if (!part.renameTo(task.file)) throw java.io.IOException("cannot save ${task.file}")
                    ThreadUtils.runOnUiThread { callback?.onLoaded(task) }
                } catch (e: Exception) {
                    ThreadUtils.runOnUiThread { callback?.onFailed(task, e) }
                }
            }
        }
    }
}
