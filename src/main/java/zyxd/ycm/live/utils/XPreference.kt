package zyxd.ycm.live.utils

import app.media.SharedPrefDelegate
import kotlin.reflect.KProperty

/**
 * A property kept in the app's preference file under [name], the same file and keys as
 * SharedPrefDelegate: CacheData.mNick and AppConfig.mNick ("user_nick"), CacheData.mUserId and
 * UserStore.mUserId ("user_id") and the other shared keys are one stored value. The type of
 * [defaultValue] decides how it is stored, and [defaultValue] is read while nothing is stored.
 */
class XPreference<T>(val name: String, private val defaultValue: T) {

    private val stored = SharedPrefDelegate(name, defaultValue)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = stored.getValue(thisRef, property)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = stored.setValue(thisRef, property, value)
}
