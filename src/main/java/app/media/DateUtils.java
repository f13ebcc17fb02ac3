/*
 * Converts, formats and splits date values with SimpleDateFormat and Calendar, using only static
 * methods that keep no state. formatDate and parseDateParts catch parse failures and return an
 * empty string or null instead of throwing. formatRelativeTime compares a Date with the current
 * clock and picks time, yesterday, month-day or full-date text. randomDate and formatTime use a
 * DateFormat the caller supplies, which getDateFormat can build for a pattern in the default
 * locale.
 */
package app.media;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import kotlin.Triple;

public class DateUtils {
    /**
     * 将一个日期字符串从原始格式转换为目标格式
     *
     * @param dateString  原始日期字符串
     * @param beforeFormat 原始日期字符串的格式
     * @param afterFormat 目标日期字符串的格式
     * @return 转换后的日期字符串，如果转换失败则返回空字符串
     */
    public static String formatDate(String dateString, String beforeFormat, String afterFormat) {
        // 检查原始日期字符串是否为空或为空字符串
        if (dateString == null || dateString.isEmpty()) {
            // Empty input returns the same empty string as a parse failure, so callers cannot tell
            // the two cases apart.
            return "";
        }

        // Both formatters are created on each call, so no SimpleDateFormat instance is shared
        // between threads. A pattern that SimpleDateFormat rejects throws
        // IllegalArgumentException, which this catch does not handle.
        try {
            // 创建一个格式化器对象，用于解析原始日期字符串
            SimpleDateFormat inputFormat = new SimpleDateFormat(beforeFormat, Locale.getDefault());
            // 创建一个格式化器对象，用于格式化目标日期字符串
            SimpleDateFormat outputFormat = new SimpleDateFormat(afterFormat, Locale.getDefault());

            // 将原始日期字符串解析为Date对象
            Date date = inputFormat.parse(dateString);
            // 检查解析的日期对象是否为空
            if (date != null) {
                // 将Date对象格式化为目标格式的日期字符串
                return outputFormat.format(date);
            }
        } catch (ParseException e) {
            // 在控制台打印异常堆栈信息
            e.printStackTrace();
        }

        // 如果解析失败，则返回空字符串
        return "";
    }

    /**
     * 给定一个日期对象，返回相对当前时间的时间后缀字符串
     * 如果日期在今天内，返回"H:mm"格式的时间；
     * 如果日期在昨天，返回"昨天"；
     * 如果日期在今年内的更早日期，返回"M月d日"格式的日期；
     * 否则返回"yyyy年M月d日"格式的日期。
     *
     * @param date 输入的日期对象
     * @return 相对当前时间的时间后缀字符串，如果日期为null，则返回null
     */
    public static String formatRelativeTime(Date date) {
        // Null input gives a null result rather than text, so callers must check for it.
        if (date == null) {
            return null;
        }

        String dateStr = null;
        // 获取当前日历实例
        Calendar calendar = Calendar.getInstance();

        // 获取当前日期是一年中的第几天
        int now = calendar.get(Calendar.DAY_OF_YEAR);
        // 获取当前年份
        int year = calendar.get(Calendar.YEAR);

        // 将日历设置为输入的日期
        calendar.setTime(date);
        // 获取输入日期是一年中的第几天
        int when = calendar.get(Calendar.DAY_OF_YEAR);
        // 获取输入日期的年份
        int whenYear = calendar.get(Calendar.YEAR);
        // 获取输入日期的分钟数
        int min = calendar.get(Calendar.MINUTE);

        // 拼接输入日期的时间部分
        String hourStr = "" + calendar.get(Calendar.HOUR_OF_DAY) + ":";
        // Only the minute is zero-padded and the hour is not, so 9 h 5 min gives "9:05" and 14 h
        // 30 min gives "14:30".
        String minStr;
        if (min < 10) {
            minStr = hourStr + "0" + min;
        } else {
            minStr = hourStr + min;
        }

        // 获取输入日期是星期几
        int whatDay = calendar.get(Calendar.DAY_OF_WEEK);

        // The buckets compare day-of-year only within the same year. Example: if today is day 100,
        // input day 99 gives "昨天" and input day 40 gives month and day. The last day of the
        // previous year, seen on day 1, has a different year and falls to the full-date branch. A
        // later day of the current year makes now - when negative and also lands there.
        if (now == when && year == whenYear) {
            // 如果输入日期和当前日期相同，返回时间部分
            dateStr = minStr;
        } else if (now - when == 1 && year == whenYear) {
            // 如果输入日期是昨天，返回"昨天"
            dateStr = "昨天";
        } else if (now - when > 1 && year == whenYear) {
            // 如果输入日期是今年内的其他日期，返回月份和日期部分
            dateStr = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        } else {
            // 如果输入日期是其他年份的日期，返回年份和日期部分
            dateStr = "" + whenYear + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
        return dateStr;
    }

    /**
     * 解析日期字符串，分离出年、月、日
     *
     * 该方法接受一个日期字符串，该字符串应遵循"yyyy-MM-dd"的日期格式。如果输入字符串不符合预期格式，
     * 解析会抛出ParseException，此时返回null。成功解析后，日期的年、月、日部分将被分别格式化为
     * 四位数、两位数的月和日，并封装在三元组对象中返回。
     *
     * @param dateString 待解析的日期字符串，格式应为"yyyy-MM-dd"
     * @return 返回一个包含年、月、日的三元组对象，如果解析失败则返回null
     */
    @SuppressLint("DefaultLocale")
    public static Triple<String, String, String> parseDateParts(String dateString) {
        // 定义 SimpleDateFormat 对象，用于解析 yyyy-MM-dd 格式的日期字符串
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // 初始化返回值为 null，表示解析失败时的默认值
        Triple<String, String, String> dateParts = null;
        // Null or whitespace-only input skips parsing and returns null, the same result as a
        // failed parse.
        if (dateString != null && !dateString.trim().isEmpty()) {
            try {
                // 使用 sdf 解析输入的日期字符串
                Date date = sdf.parse(dateString);

                // 获取日历实例，用于提取年、月、日
                Calendar calendar = Calendar.getInstance();
                // parse either returns a Date or throws, so date is non-null here.
                // DateFormat.parse(String) ignores text after a valid prefix, so input with
                // trailing characters still yields parts.
                calendar.setTime(date);

                // 格式化年月日，确保它们符合预期的格式和位数
                String year = String.format("%04d", calendar.get(Calendar.YEAR));
                // 月份从0开始计数，需要加1
                String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
                // Padding keeps the widths fixed. Month index 4 becomes "05", and year 987 becomes
                // "0987".
                String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));

                // 创建一个包含年月日的三元组对象，用于返回解析结果
                dateParts = new Triple<>(year, month, day);
            } catch (ParseException e) {
                // 打印异常堆栈信息，用于调试
                e.printStackTrace();
                // 在解析失败的情况下，返回 null
                dateParts = null;
            }
        }
        return dateParts;
    }


    /**
     * 生成指定范围内的随机日期
     *
     * @param minYear 随机日期的最小年份
     * @param maxYear 随机日期的最大年份
     * @param format  日期格式化器
     * @return 返回格式化后的随机日期字符串
     */
    public static String randomDate(int minYear, int maxYear, DateFormat format) {
        // 创建随机数生成器
        Random random = new Random();
        // 获取日历实例
        Calendar cal = Calendar.getInstance();

        // 生成随机年份，基于最小和最大年份范围
        int year = minYear + random.nextInt(maxYear - minYear + 1);
        // 生成随机月份
        int month = random.nextInt(12) + 1 - 1;

        // 设置日历的年月日
        cal.set(year, month, 1);
        // 获取当前月份的最大天数
        int dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 生成随机天数，基于当前月份的天数
        int day = random.nextInt(dayOfMonth) + 1;
        // 设置日历的年月日为随机生成的日期
        cal.set(year, month, day);

        // 将日历转换为日期对象
        Date date = cal.getTime();
        // The year is drawn inclusively from minYear to maxYear. A span of 2 calls nextInt(3),
        // giving three possible years. Equal bounds give one year, and maxYear below minYear makes
        // nextInt throw. The month is 0 to 11, as Calendar expects. Setting day 1 first lets
        // getActualMaximum read the chosen month, for example 29 for February in a leap year,
        // before the day is drawn. Hour, minute and second keep their current clock values,
        // because cal.set(year, month, day) does not change them.
        return format.format(date); // 返回格式化后的日期字符串
    }

    public static DateFormat getDateFormat(String pattern) {
        // SimpleDateFormat is not thread-safe, so each call returns a separate instance in the
        // default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** The time in ms as text in the format. */
    public static String formatTime(long millis, DateFormat format) {
        // millis counts from the Unix epoch, and the formatter's own time zone decides the printed
        // wall-clock time.
        return format.format(new Date(millis));
    }
}
