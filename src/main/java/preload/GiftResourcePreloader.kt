package preload

import app.common.AsyncExecutor
import app.common.ImCacheHelper
import app.media.AppDirectory
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads gift effect files ahead of use into the gift folder, named by the URL's md5, where
 * GiftPlayView looks before going to the network. Files already there are skipped.
 */
object GiftResourcePreloader {

    private val client by lazy { OkHttpClient() }

    fun preload(urls: List<String>) {
        AsyncExecutor.execute {
            val dir = AppDirectory.getInstance().getDirPath(AppDirectory.DirType.gift)
            for (url in urls) {
                val file = File(dir, ImCacheHelper.md5(url))
                if (file.length() > 0) continue
                try {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) return@use
                        // Written aside first, so a broken download never looks like a cached file.
                        val part = File(dir, file.name + ".part")
                        part.outputStream().use { response.body!!.byteStream().copyTo(it) }
                        part.renameTo(file)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
