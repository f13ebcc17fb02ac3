/*
 * Backs a Kotlin property with one SharedPreferences entry, reading and writing the store on every
 * access with no cached copy. The runtime type of the value picks the storage call: Long, String,
 * Int, Boolean and Float use the matching typed getter and putter. Any other type is
 * Java-serialized into a string. All instances share one lazily opened preferences file.
 */
package app.media

import android.annotation.SuppressLint
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty

/**
 * 成员委托类型的属性声明允许属性委托从对象的成员函数中访问它所委托的属性. 若不重载需要作为泛型被编译器推导
 * @param prefName String 用于读写SharedPreferences的key
 * @param defaultValue T
 * @constructor
 */
@Suppress("UNCHECKED_CAST")
class PrefDelegate<T>(private val prefName: String, private val defaultValue: T) {

    /**
     * thisRef为成员函数属性委托对象(被委托方)，property为被委托的属性
     * @param thisRef Any?
     * @param property KProperty<*>
     * @return T
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readPref(prefName, defaultValue)
    }

    /**
     * thisRef为成员函数属性委托对象(被委托方)，property为被委托的属性
     * @param thisRef Any?
     * @param property KProperty<*>
     * @param value T
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {

        writePref(prefName, value)
    }

    /**
     * 读取SharedPreference
     * @param prefName String
     * @param defaultValue T
     * @return T
     */
    private fun readPref(prefName: String, defaultValue: T): T = with(prefs) {
        // The branch is chosen by the default's type. For example, a default of 0L reads the
        // stored value with getLong. The trailing !! throws if the lookup yields null.
        return when (defaultValue) {
            is Long -> getLong(prefName, defaultValue)
            is String -> getString(prefName, defaultValue as String?)
            is Int -> getInt(prefName, defaultValue as Int)
            is Boolean -> getBoolean(prefName, defaultValue as Boolean)
            is Float -> getFloat(prefName, defaultValue as Float)
            else -> deserialize<T>(getString(prefName, serialize(defaultValue)).toString())//获得序列化后的字符串
        }!! as T
    }

    /**
     * 写入SharedPreference
     * @param prefName String
     * @param defaultValue T
     */
    @SuppressLint("CommitPrefEdits")
    private fun writePref(prefName: String, defaultValue: T) = with(prefs.edit()) {
        // Writes branch on the new value's runtime type. apply() saves the change without waiting
        // for it to reach disk.
        when (defaultValue) {
            is Long -> putLong(prefName, defaultValue)
            is String -> putString(prefName, defaultValue)
            is Int -> putInt(prefName, defaultValue)
            is Boolean -> putBoolean(prefName, defaultValue)
            is Float -> putFloat(prefName, defaultValue)
            else -> putString(prefName, serialize(defaultValue))
        }.apply()
    }


    /**
     * T对象序列化,在存SharePreference的时候
     * @param any T
     * @return String
     */
    private fun <A> serialize(any: A): String {
        val stream = ByteArrayOutputStream()
        val oos = ObjectOutputStream(stream)
        oos.writeObject(any)
        // ISO-8859-1 maps each byte to exactly one char, so deserialize's matching decode restores
        // the bytes unchanged. URL-encoding turns the result into a plain text string for
        // putString.
        val s = URLEncoder.encode(stream.toString("ISO-8859-1"), "UTF-8")
        oos.close()
        stream.close()
        return s
    }

    /**
     * T对象反序列化,在取SharePreference的时候
     * @param str String
     * @return A?
     */
    private fun <A> deserialize(str: String): A? {
        val redStr: String = URLDecoder.decode(str, "UTF-8")

        val mByteArrayInputStream =
            ByteArrayInputStream(redStr.toByteArray(Charset.forName("ISO-8859-1")))
        val mObjectInputStream = ObjectInputStream(mByteArrayInputStream)
        val value = mObjectInputStream.readObject() as A
        mObjectInputStream.close()
        mByteArrayInputStream.close()
        return value
    }

    companion object{
        /**
         * 加载sp文件
         */
        private val prefs: SharedPreferences by lazy(::PrefsProvider)
    }

}
