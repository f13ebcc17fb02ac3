package storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Whole numbers kept in the app's default SharedPreferences file.
 */
class PrefsHelper private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    /** Removes every value, as logout does. */
    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): PrefsHelper =
            PrefsHelper(PreferenceManager.getDefaultSharedPreferences(context.applicationContext))
    }
}
