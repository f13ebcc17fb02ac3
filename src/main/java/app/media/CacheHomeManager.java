/*
 * Keeps string values in a private SharedPreferences file through one lazily created shared
 * instance. getInstance creates that instance once under a class lock, then on every call tries to
 * open the static prefs and editor from the app context. get and put both use those static fields,
 * so until a context is available, reads return null and writes are dropped. put applies on the
 * calling thread.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CacheHomeManager {
    private static CacheHomeManager instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static CacheHomeManager getInstance() {
        if(instance == null) {
            synchronized (CacheHomeManager.class) {
                if(instance == null) {
                    instance = new CacheHomeManager();
                }
            }
        }
        // Runs on every call, not only the first, so a context that was null on an earlier call is
        // picked up on a later one.
        initPrefs();
        return instance;
    }

    private static void initPrefs() {
        Context context = AppContextHolder.Companion.getContext();
        if(context == null) return;
        if(prefs == null) {
            prefs = context.getSharedPreferences("CacheHomeManager", Context.MODE_PRIVATE);
        }
        if(editor == null) {
            editor = prefs.edit();
            editor.apply();
        }
    }

    private static void putAsync(String key,String value) {
        // While initPrefs has not yet found a context, the write is skipped without any error.
        if(editor == null) return;
        editor.putString(key,value);
        editor.apply();
    }

    public String get(String key) {
        if(TextUtils.isEmpty(key)) return null;
        try {
            if(prefs != null) {
                return prefs.getString(key,null);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void put(String key,String value) {
        if(TextUtils.isEmpty(key)) return;
        // apply() updates memory at once and writes to disk in the background, in call order.
        putAsync(key, value);
    }

    private CacheHomeManager() {}
}
