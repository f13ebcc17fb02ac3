package app.chat2;

import app.media.DebugLog;

/**
 * The log of chat and in-app message banners: DebugLog's lines under the "chat" tag, print at
 * info level and debug at debug level.
 */
public class ChatLog extends DebugLog {

    public static void print(String msg) {
        infoTagged("chat", msg);
    }

    public static void debug(String msg) {
        d("chat", msg);
    }
}
