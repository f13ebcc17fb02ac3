/*
 * Lazily creates one shared SharedPreferences file and one editor, and writes conversation strings
 * into it on new threads. getInstance sets both up on each call, so writes work only once a
 * context is available; until then they are dropped.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 缓存会话信息数据
 */

public class ConversationCache {
    private static ConversationCache instance = null;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;


    public static ConversationCache getInstance() {
        if (instance == null) {
            synchronized (ConversationCache.class) {
                if (instance == null) {
                    instance = new ConversationCache();
                }
            }
        }
        initPreferences();
        return instance;
    }

    private static void initPreferences() {
        Context context = AppContext.Companion.getContextDelegate();
        // Without a context neither field is set, and commitValue then does nothing.
        if (context == null) {
            return;
        }

        if (preferences == null) {
            preferences = context.getSharedPreferences("CachePreConversation", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = preferences.edit();
            editor.apply();
        }
    }

    private ConversationCache() {

    }


    private static void commitValue(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void saveAsync(final String key, final String value) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Each call starts its own thread; writes from separate calls share the one editor and can
        // land in any order.
        new Thread(() -> commitValue(key, value)).start();
    }


}
