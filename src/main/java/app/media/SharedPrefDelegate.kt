/*
 * Property delegate that stores one value under a key in a single private SharedPreferences file
 * shared by every instance. The runtime type decides how a value is stored: Long, String, Int,
 * Boolean and Float use the matching typed entry. Any other value is Java-serialized, turned into
 * ISO-8859-1 text, URL-encoded and stored as a String. Reads pick the branch from the default's
 * type and writes from the value's type, so the two match only while values share the default's
 * type.
 */
package app.media

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty

class SharedPrefDelegate<T>(private val key: String, private val defaultValue: T){
    companion object{
        private const val FILE_NAME = "kotlin_demo_file"
        /**
         * The file is opened the first time any instance or removeValue touches prefs, so
         * AppContext must be ready by then.
         */
        private val prefs: SharedPreferences by lazy {
            AppContext.getContextDelegate().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        }

        fun removeValue(key: String) {
            // After removal, the next read returns the delegate's default.
            prefs.edit().remove(key).apply()
        }
    }

    //设计思想，defaultValue能告诉我们类型，我们就能反推出put和get的逻辑。我们也是利用这一点来进行合理封装的。
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = readValue(key, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = writeValue(key, value)

    //两个统一的get和put实现
    private fun readValue(name: String, default: T): T = with(prefs) {
        val res: Any = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            //5、如果为复杂对象，则转为字符串反序列化
            else -> deserialize(getString(name, serialize(default)).toString())
        }!!
        res as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun writeValue(name: String, value: T) {
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                //3、复杂对象，处理为字符串
                else -> putString(name, serialize(value))
            }.apply()
        }
    }

    //4、序列化
    private fun <A> serialize(obj: A): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        // writeObject throws NotSerializableException for objects that are not Serializable.
        objectOutputStream.writeObject(obj)
        // ISO-8859-1 maps each of the 256 byte values to exactly one character, so deserialize can
        // recover the exact bytes.
        val serializeStr = byteArrayOutputStream.toString("ISO-8859-1")
        val serializeStrFinal = URLEncoder.encode(serializeStr, "UTF-8")
        objectOutputStream.close()
        byteArrayOutputStream.close()
        return serializeStrFinal
    }

    //6、反序列化
    private fun <A> deserialize(str: String): A {
        // Reverses serialize step by step: URL-decode, encode back to the same bytes with
        // ISO-8859-1, then readObject.
        val redStr = URLDecoder.decode(str, "UTF-8")
        val byteArrayInputStream = ByteArrayInputStream(redStr.toByteArray(charset("ISO-8859-1")))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val obj = objectInputStream.readObject() as A
        objectInputStream.close()
        byteArrayInputStream.close()

        return obj
    }

}
