// Stand-in for Mars xlog (native, not served here): the logging front that hands lines to the chosen implementation.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void log(int priority, String tag, String msg);
    }

    private static LogImp sImp;
    private static boolean sConsoleLogOpen = true;

    public static void setLogImp(LogImp imp) {
        sImp = imp;
    }

    /** With the console closed, lines are no longer passed on. */
    public static void setConsoleLogOpen(boolean open) {
        sConsoleLogOpen = open;
    }

    /** Stops passing lines on; there is no file appender to flush. */
    public static void appenderClose() {
        sImp = null;
    }

    public static void i(String tag, String msg) {
        if (sImp != null && sConsoleLogOpen) sImp.log(android.util.Log.INFO, tag, msg);
    }
}
