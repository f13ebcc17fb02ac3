package app.media

import android.content.Context
import android.content.SharedPreferences

/**
 * 获取SharedPreference
 */
internal fun PrefsProvider(): SharedPreferences =
    AppContextHolder.context.getSharedPreferences("ZyLittleFishIntimacyToast", Context.MODE_PRIVATE)
