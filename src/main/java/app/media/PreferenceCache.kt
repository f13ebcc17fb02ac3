package app.media

import android.content.Context
import android.content.SharedPreferences

/** Values kept across launches in one preferences file; a missing string reads as "". */
class PreferenceCache private constructor() {

    private val prefs: SharedPreferences by lazy {
        AppContext.getContextDelegate().getSharedPreferences("preference_cache", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    /** The stored string, or def when the key is absent. */
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /** Removes every value. */
    fun clear() = prefs.edit().clear().apply()

    companion object {
        private val cache by lazy { PreferenceCache() }

        @JvmStatic
        fun getInstance(): PreferenceCache = cache
    }
}
