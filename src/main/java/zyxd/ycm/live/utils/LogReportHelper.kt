/*
 * Finds one daily log file in the app's private files directory and uploads it in the background
 * to a remote folder named by date and user. The public entry point either consumes a one-shot
 * report flag in CacheData and always uses today's file, or uses the file from a given number of
 * days back. The private overload builds the date string and picks a file, then hands it to
 * uploadLogFile. uploadLogFile runs UploadUtils.upload on AsyncExecutor and only logs the outcome.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import app.common.AsyncExecutor
import app.media.ActivityUtils
import app.media.Logger
import upload.ImageUploadCallback
import zyxd.ycm.live.data.CacheData
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 调取本地日志文件上传活动
 */
class LogReportHelper(val activity: Activity) {

    companion object {
        const val TAG = "LogReportHelper"
    }

    /**
     * Turns a time into an eight-digit year-month-day string. It is used both to match log file
     * names and to name the remote date folder.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE)

    /**
     * 调取本地日志文件上传
     */
    fun loadLogFileUpload(dayBefore: Int, isReport: Boolean = true) {
        // With isReport true, dayBefore is ignored. The flag is cleared before uploading, so later
        // calls do nothing until something sets it again.
        if (isReport) {
            if (CacheData.reportLogData) {
                CacheData.reportLogData = false
                // This call binds to the private single-argument overload, because that one needs
                // no default argument. The 0 selects today's file.
                loadLogFileUpload(0)
            }
        } else {
            loadLogFileUpload(dayBefore)
        }
    }

    private fun loadLogFileUpload(dayBefore: Int) {
        // Log files are looked up only in this fixed subfolder of the app's internal files
        // directory.
        val savePath = "${activity.filesDir.absolutePath}/zyxd/log"
        val path = File(savePath)
        if (!path.isDirectory) return //检测是否是目录
        if (!path.exists()) return //检测文件是否存在
        val cal: Calendar = Calendar.getInstance()
        // Moves the calendar back dayBefore days, so 1 gives yesterday's date string and 0 gives
        // today's.
        cal.add(Calendar.DATE, -dayBefore)
        val times = cal.timeInMillis
        val date = ActivityUtils.formatDate(times, dateFormat)
        // listFiles returns null on an I/O error, in which case nothing is uploaded.
        val files = path.listFiles() ?: return
        for (item in files) {
            // Names are matched by substring. Only the first match in listFiles order is uploaded,
            // and that order is not defined.
            if (item.name.contains(date)) {
                uploadLogFile(item)
                break
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun uploadLogFile(file: File?) {
        if (file == null) return
        val uploadUserHeader = "client/log/"
        // The upload runs off the caller's thread. Exceptions thrown while setting up or starting
        // it are printed, and the caller never sees them.
        AsyncExecutor.execute {
            try {
                val currentDate =
                    ActivityUtils.getNowFormatted(dateFormat)
                // The folder uses the upload day, not the log's day. For example, yesterday's log
                // ends up under client/log/<today>/<userId>/.
                val destPath = "$uploadUserHeader$currentDate/${CacheData.mUserId}/"
                val listener = object : ImageUploadCallback {
                    override fun uploadSuccess(fileName: String, type: Int) {
                        Logger.infoTagged(TAG, "上传成功fileName：$fileName")
                        // The URL is rebuilt from the source domain, the folder and
                        // "<userId>_<fileName>" purely for the log line.
                        val serverUrl = DataUtil.getSourceDomain(activity) + destPath + "${CacheData.mUserId}_$fileName"
                        Logger.errorTagged(TAG, "上传成功url：$serverUrl")
                    }

                    // Failures and progress are silently ignored.
                    override fun uploadFail(errMsg: String) {
                    }

                    override fun uploadProgress(totalSize: Long, byteWrite: Long) {
                    }
                }
                Logger.errorTagged(TAG, "开始上传日志文件：${file.name}")
                UploadUtils.upload(destPath,
                    file.name,
                    file.absolutePath,
                    3,
                    listener,
                    activity,
                    CacheData.mUserId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
