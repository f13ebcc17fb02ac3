/*
 * Converts and compares times: it parses date strings, formats second counts as clock text, and
 * checks millisecond timestamps against the current time or day. Nothing is kept between calls.
 * Several functions read the clock when called, and isLoginOverTwoDays takes its start time from
 * KvStore.
 */
package app.media

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeUtils {


    /**
     * @param frist 开始时间
     * @param second  结束时间
     * @return 如果frist>second返回1，如果小于返回-1，否则返回0
     */
    fun compareDateStrings(frist: String?, second: String?): Int {
        // Null or blank input counts as equal, not as an error.
        if (frist.isNullOrBlank() || second.isNullOrBlank()) return 0
        try {
            // Strings must begin with yyyy-MM-dd HH:mm in the default locale. A new formatter is
            // built on each call, and a parse failure throws into the catch below.
            val formatter = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm",
                    Locale.getDefault())
            val firstDate = formatter.parse(frist)
            val secondDate = formatter.parse(second)
            return if (firstDate != null && secondDate != null) {
                when {
                    firstDate.before(secondDate) -> -1
                    firstDate.after(secondDate) -> 1
                    else -> 0
                }
            } else 0
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * 功能：视频时间转换  00:00
     */
    fun formatDuration(duration: Long): String {
        // Input is in seconds. For example, 3725 gives hour 1, minute 2 and second 5, so
        // "01:02:05", while 125 gives "02:05".
        if (duration < 0) {
            return ""
        }
        val hour = duration / 3600
        val minute = duration % 3600 / 60
        val second = duration % 3600 % 60
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second)
        }
        return String.format("%02d:%02d", minute, second)
    }

    /**
     * 传入的是毫秒
     */
    fun daysUntil(endTimeInMillis: Long): String {
        // toDays truncates toward zero, so any gap under a full day in either direction gives "0".
        // A past end time gives its positive day count: 36 hours ago is -1 day, returned as "1".
        val currentTime = System.currentTimeMillis()
        val diffInMillis = endTimeInMillis - currentTime
        val diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMillis) // 转换为天
        return when {
            diffInDays > 0 -> {
                diffInDays.toString()
            }

            diffInDays == 0L -> {
                "0"
            }

            else -> {
                (-diffInDays).toString()
            }
        }
    }

    /**
     * 功能：视频时间转换  00:00
     */
    fun formatMinutesSeconds(duration: Long): String {
        // Hours are not split out: 3725 seconds gives "62:05". A millisecond value is first cut to
        // seconds by normalizeTimestamp.
        val duration = normalizeTimestamp(duration)
        val minute = duration / 60
        var newmi = minute.toString()
        if (newmi.length == 1) {
            newmi = "0$minute"
        }

        val second = duration % 60
        var news = second.toString()
        if (news.length == 1) {
            news = "0$second"
        }

        return "$newmi:$news"
    }

    /**
     * 传进来的时间戳长度不统一，统一以秒为单位
     */
    fun normalizeTimestamp(timestamp: Long): Long {
        val cal = Calendar.getInstance()
        val times = cal.timeInMillis

        val now = times.toString()
        if (TextUtils.isEmpty(now)) {
            return timestamp
        }

        if (now.length == timestamp.toString().length) {
            return timestamp / 1000
        } else {
            return timestamp
        }
    }

    private fun todayStartMillis(): Long {
        val cal = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.timeInMillis
    }


    fun isLoginOverTwoDays(): Boolean {
        val loginOverDay: Boolean
        // Two days is 172,800,000 ms, computed in Int range and then added to the stored Long
        // millisecond time.
        val timeInMigears = KvStore.getLong("key_first_login_time") + (60 * 60 * 1000 * 24 * 2)
        val currenTime = System.currentTimeMillis()
        // Strict comparison, so a time exactly two days after the stored one is not over.
        loginOverDay = (currenTime > timeInMigears)
        return loginOverDay
    }

    @JvmStatic
    fun formatTime(timestamp: Long): String {
        val date = Date(timestamp)
        return com.blankj.utilcode.util.TimeUtils.date2String(
            date,
            com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("HH:mm:ss")
        )
    }

    @JvmStatic
    fun formatDateTime(timestamp: Long): String {
        val date = Date(timestamp)
        return com.blankj.utilcode.util.TimeUtils.date2String(
            date,
            com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm")
        )
    }

    @JvmStatic
    fun isOlderThanDays(longTime: Long, day: Int = 1): Boolean {
        val currenTime = System.currentTimeMillis()
        // The 24L makes the product Long, so large day counts do not overflow Int. At exactly day
        // days past longTime, the result is still false.
        return currenTime > longTime + (60 * 60 * 1000 * 24L * day)
    }

    /**
     * 日期字符串校验
     * @param date String
     * @return Boolean  true or false
     */

    fun isValidDate(date: String): Boolean {
        return try {
            // With leniency off, out-of-range fields such as month 13 or February 30 throw and
            // give false.
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { isLenient = false }.parse(date) != null
        } catch (e: Exception) {
            false
        }
    }

    fun isToday(timestampMs: Long): Boolean {
        val todayStart = todayStartMillis()
        // Half-open window from today's midnight to 24 hours later; a timestamp equal to the end
        // is not today.
        val tomorrowStart = todayStart + 24 * 60 * 60 * 1000
        return timestampMs >= todayStart && timestampMs < tomorrowStart
    }

}
