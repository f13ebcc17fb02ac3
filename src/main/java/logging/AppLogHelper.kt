package logging

import app.media.AppContext
import app.media.DebugLog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes the app's kept log lines to today's file under files/zyxd/log, where LogReportHelper
 * finds the file to upload.
 */
object AppLogHelper {

    @JvmStatic
    fun flushLogs() {
        val lines = synchronized(DebugLog.logList) { ArrayList(DebugLog.logList).also { DebugLog.logList.clear() } }
        if (lines.isEmpty()) return
        try {
            val dir = File(AppContext.getContextDelegate().filesDir, "zyxd/log").apply { mkdirs() }
            val date = SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE).format(Date())
            File(dir, "zyxd_$date.log").appendText(lines.joinToString("\n", postfix = "\n") { "${it.logLevel} ${it.logTxt}" })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
