package app.media;

import android.util.Log;

import com.jaltavel.baselibrary.bean.TLDCLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's log: each line goes to logcat and the last MAX_LINES are kept in logList, which the
 * log dialog shows.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";
    private static final int MAX_LINES = 500;

    public static final List<TLDCLogBean> logList = new ArrayList<>();

    /** True when debug logging is switched on for the tag (adb shell setprop log.tag.DebugLog DEBUG). */
    public static boolean isLoggerReady() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    private static void write(int priority, String tag, Object msg) {
        String text = String.valueOf(msg);
        Log.println(priority, tag == null ? TAG : tag, text);
        synchronized (logList) {
            if (logList.size() >= MAX_LINES) logList.remove(0);
            logList.add(new TLDCLogBean(text, priority >= Log.ERROR ? "e" : "i"));
        }
    }

    public static void flowError(Object msg) { write(Log.ERROR, "flow", msg); }

    public static void printError(Object msg) { write(Log.ERROR, TAG, msg); }

    public static void error(Object msg) { write(Log.ERROR, TAG, msg); }

    public static void errorTagged(String tag, Object msg) { write(Log.ERROR, tag, msg); }

    public static void info(Object msg) { write(Log.INFO, TAG, msg); }

    public static void infoTagged(String tag, Object msg) { write(Log.INFO, tag, msg); }

    public static void debugInfo(Object msg) { write(Log.DEBUG, TAG, msg); }

    public static void d(Object msg) { write(Log.DEBUG, TAG, msg); }

    public static void d(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
}
