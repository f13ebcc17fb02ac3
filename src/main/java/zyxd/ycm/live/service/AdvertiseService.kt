/*
 * Downloads a splash advertisement image in the background and keeps a local copy of it. The
 * launching intent carries two extras, "advUrl" and "advExceptionTime". onHandleIntent fetches the
 * file through GlideFileFetcher, and copySplashImage copies it into a fixed file under the images
 * directory. Only after both steps return does it store the URL and expiration value in CacheData.
 * Any exception is caught and logged, so a failed download leaves the CacheData values unchanged.
 */
package zyxd.ycm.live.service

import android.app.IntentService
import android.content.Intent
import java.io.File
import app.common.StringUtils
import app.media.ActivityHolder
import app.media.DebugLog
import app.media.GlideFileFetcher
import app.media.AppDirectory
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class AdvertiseService : IntentService("advertiseservice") {

    private val tag = "闪屏广告图下载："

    /**
     * IntentService runs this on a worker thread, so the blocking fetch and the file copy do not
     * stall the UI.
     */
    override fun onHandleIntent(intent: Intent?) {
        val advertiseExpirationTime = intent?.getStringExtra("advExceptionTime")
        val advertisePictureUrl = intent?.getStringExtra("advUrl")
        DebugLog.d(tag, "下载闪屏图片：" + advertiseExpirationTime + "---" + advertisePictureUrl)
        try {
            // Both extras are checked for null and for emptiness. The null checks also let Kotlin
            // smart-cast them to non-null String for the calls below.
            if (advertisePictureUrl != null && !StringUtils.isEmpty(advertisePictureUrl) && advertiseExpirationTime != null && !StringUtils.isEmpty(
                    advertiseExpirationTime
                )
            ) {
                val file = GlideFileFetcher.fetchFile(ActivityHolder.getApplication(), advertisePictureUrl)
                DebugLog.d(tag, "存储闪屏图片：" + advertiseExpirationTime)
                copySplashImage(file)
                // This is reached only when the fetch and the copy returned without throwing.
                CacheData.advertiseExpirationTime = advertiseExpirationTime
                CacheData.advertisePictureUrl = advertisePictureUrl
                DebugLog.d(tag, "Glide-下载闪屏图片：" + file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.d(tag, "Glide-下载闪屏图异常：" + e)
        }
    }

    /**
     * Always writes to the same file name in the same subdirectory, so each call targets the one
     * cached splash file.
     */
    fun copySplashImage(file: File) {
        val splashPath =
            AppDirectory.getInstance().getDirPath(AppDirectory.DirType.images)
        val dir = File(splashPath, "yidui_splash")
        DebugLog.d(tag, "保存图片到指定地址---" + file + "---" + splashPath + "---" + dir)
        // mkdirs also creates any missing parent directories.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val targetFile = File(dir, "advertise.jpg")
        AppUtil.copyFileToTargetFile(file, targetFile)
    }

}
