// Stand-in for Mars xlog (native, not served here): writes log lines to android.util.Log instead of an encrypted file.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    private static String sPrefix = "xlog";

    /** Only the name prefix is used; it tags every line. Files, cache and key are not used. */
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String nameprefix, String pubkey) {
        if (nameprefix != null && !nameprefix.isEmpty()) sPrefix = nameprefix;
    }

    @Override
    public void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, sPrefix + "/" + tag, msg == null ? "null" : msg);
    }
}
