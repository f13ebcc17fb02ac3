/*
 * Keeps one process-wide key-value store on a single private SharedPreferences file. getInstance
 * creates the singleton lazily and, on every call, tries to open the file and one shared editor
 * from the application context, keeping both in static fields. Getters return the caller's default
 * (null for strings) when the key is empty, the file is not open yet, or the read throws. Putters
 * drop the value in the first two cases, so nothing is stored until some getInstance call has run
 * with a non-null context.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ActivityBannerManager {

    private static ActivityBannerManager instance;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public static ActivityBannerManager getInstance() {
        if (instance == null) {
            synchronized (ActivityBannerManager.class) {
                if (instance == null) {
                    instance = new ActivityBannerManager();
                }
            }
        }
        // This runs on every call, not only on creation, so a context that was null earlier is
        // picked up by a later call; once both static fields are set it does nothing.
        initPreferences(AppContextHolder.Companion.getContext());
        return instance;
    }

    private static void initPreferences(Context context) {
        // With no context both fields stay null, so every getter returns its default and every put
        // is ignored.
        if (context == null) return;
        if (preferences == null) {
            preferences = context.getSharedPreferences("ZyFishCache", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = preferences.edit();
            editor.apply();
        }
    }

    public void clear() {
        if (preferences != null) {
            // Removes every key through a fresh editor and applies the change asynchronously; if
            // the file was never opened nothing happens.
            SharedPreferences.Editor edit = preferences.edit();
            if (edit != null) {
                edit.clear();
                edit.apply();
            }
        }
    }


    public String getString(String key) {
        if (TextUtils.isEmpty(key)) return null;
        try {
            if (preferences != null) {
                return preferences.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getBoolean(String key, boolean b) {
        if (TextUtils.isEmpty(key)) return b;
        try {
            if (preferences != null) {
                // A key holding a value of another type makes the read throw ClassCastException,
                // which the catch turns into the default.
                return preferences.getBoolean(key, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public int getInt(String key, int n) {
        if (TextUtils.isEmpty(key)) return n;
        try {
            if (preferences != null) {
                return preferences.getInt(key, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Get int exception fail:" + key + " msg:" + e.getMessage());
        }
        return n;
    }

    public long getLong(String key, long n) {
        if (TextUtils.isEmpty(key)) return n;

        try {
            if (preferences != null) {
                return preferences.getLong(key, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) return;

        // Every put goes through the one static editor and applies at once, asynchronously; before
        // initialisation the value is lost without any signal.
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;

        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) return;

        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) return;

        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }

    private ActivityBannerManager() {

    }
}
