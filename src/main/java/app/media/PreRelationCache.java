/*
 * Keeps string values in a private SharedPreferences file through one lazily created shared
 * instance. This matches the home cache, except that writes are queued on a single background
 * thread. getInstance creates the instance once under a class lock and retries opening prefs and
 * editor from the app context on each call. Until a context exists, get returns null and queued
 * writes do nothing.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreRelationCache {
    private static PreRelationCache instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * A single worker thread, so queued writes run in submission order and never touch the shared
     * editor at the same time.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static PreRelationCache getInstance() {
        if(instance == null) {
            synchronized (PreRelationCache.class) {
                if(instance == null) {
                    instance = new PreRelationCache();
                }
            }
        }
        // Repeated on every call so a context that appears later still opens the prefs.
        initPrefs();
        return instance;
    }

    private static void initPrefs() {
        Context context = AppContextHolder.Companion.getContext();
        if(context == null) return;
        if(prefs == null) {
            prefs = context.getSharedPreferences("CachePreRelation", Context.MODE_PRIVATE);
        }
        if(editor == null) {
            editor = prefs.edit();
            editor.apply();
        }
    }

    private static void putAsync(String key,String value) {
        // Checked on the worker thread at write time, so a put queued before any context existed
        // is dropped.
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
        // Writes run in order on a background thread, so a get right after put may still return
        // the old value.
        writer.execute(() -> putAsync(key, value));
    }

    private PreRelationCache() {}
}
