/*
 * Wraps two MMKV instances, the default one and one opened with ID "msg", behind typed get and put
 * helpers. Both are opened when the object is first touched, so MMKV has to be initialized before
 * any call.
 */
package app.media

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * KV 存储：默认表与 ID 为 "msg" 的表的键值读写。
 */
object KvStore {
    private val defaultStore: MMKV = MMKV.defaultMMKV()
    private val msgStore: MMKV = MMKV.mmkvWithID("msg")

    /**
     * Yields an empty string, not the given default, when the decode returns null or throws. The
     * other getters have no such catch.
     */
    fun getString(key: String, default: String = ""): String =
        try {
            defaultStore.decodeString(key, default) ?: ""
        } catch (_: Throwable) {
            ""
        }
    fun putString(key: String, value: String) {
        defaultStore.encode(key, value)
    }

    fun getInt(key: String, default: Int = 0): Int = defaultStore.decodeInt(key, default)
    fun putInt(key: String, value: Int) {
        defaultStore.encode(key, value)
    }

    fun getLong(key: String, default: Long = 0L): Long = defaultStore.decodeLong(key, default)
    fun putLong(key: String, value: Long) {
        defaultStore.encode(key, value)
    }

    /**
     * A missing key reads as true unless the caller passes another default.
     */
    fun getBool(key: String, default: Boolean = true): Boolean = defaultStore.decodeBool(key, default)
    fun putBool(key: String, value: Boolean) {
        defaultStore.encode(key, value)
    }

    /**
     * Removes the key only from the default table; the msg table keeps its own copy of any equal
     * key.
     */
    fun remove(key: String) {
        defaultStore.removeValueForKey(key)
    }

    /** 默认表读写 Parcelable */
    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? =
        defaultStore.decodeParcelable(key, clazz)
    @JvmStatic
    fun putParcelable(key: String, value: Parcelable) {
        defaultStore.encode(key, value)
    }

    /** ID 为 "msg" 的表（MMKV.mmkvWithID("msg")） */
    fun getMsgString(key: String, default: String = ""): String =
        msgStore.decodeString(key, default) ?: ""
    /**
     * The msg table is separate from the default one, so keys written here are not visible through
     * getString and the other default-table getters.
     */
    fun putMsgString(key: String, value: String) {
        msgStore.encode(key, value)
    }
    fun <T : Parcelable> getMsgParcelable(key: String, clazz: Class<T>): T? =
        msgStore.decodeParcelable(key, clazz)
    @JvmStatic
    fun putMsgParcelable(key: String, value: Parcelable) {
        msgStore.encode(key, value)
    }

    /** msg 表是否包含某 key */
    fun contains(key: String): Boolean = msgStore.containsKey(key)
}
