package zyxd.ycm.live.utils

import com.tencent.mmkv.MMKV
import kotlin.reflect.KProperty

/**
 * A property kept in the default MMKV store under [name]; the type of [defaultValue] (String, Int,
 * Long or Boolean) decides how it is stored, and [defaultValue] is read while nothing is stored.
 */
@Suppress("UNCHECKED_CAST")
class XPreference<T>(val name: String, private val defaultValue: T) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val kv = MMKV.defaultMMKV()
        return when (defaultValue) {
            is String -> kv.decodeString(name, defaultValue)
            is Int -> kv.decodeInt(name, defaultValue)
            is Long -> kv.decodeLong(name, defaultValue)
            is Boolean -> kv.decodeBool(name, defaultValue)
            else -> throw IllegalArgumentException("unsupported preference type: $name")
        } as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val kv = MMKV.defaultMMKV()
        when (value) {
            is String -> kv.encode(name, value)
            is Int -> kv.encode(name, value)
            is Long -> kv.encode(name, value)
            is Boolean -> kv.encode(name, value)
            else -> throw IllegalArgumentException("unsupported preference type: $name")
        }
    }
}
