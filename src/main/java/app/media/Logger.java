package app.media;

import android.util.Log;

/**
 * The log of the request and IM layers: DebugLog's lines, plus errors reported with the short
 * place codes of the caller (logError(t, "stm", "as")).
 */
public class Logger extends DebugLog {

    public static void logError(Throwable t, String module, String place) {
        Log.e("Logger", module + "." + place, t);
    }
}
