package logging;

import app.media.DebugLog;

/**
 * The log of message push handling: DebugLog's lines under the "push" tag.
 */
public class PushLog extends DebugLog {

    public static void log(String msg) {
        infoTagged("push", msg);
    }
}
