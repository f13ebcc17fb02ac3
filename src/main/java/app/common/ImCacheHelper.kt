package app.common

import android.util.Log
import java.security.MessageDigest

/** Shared small helpers: tagged log lines, a two-way choice, MD5 cache keys and background work. */
object ImCacheHelper {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.e(tag, message)
    }

    /** ifTrue when the condition holds, else ifFalse. */
    @JvmStatic
    fun <T> select(condition: Boolean, ifTrue: T, ifFalse: T): T = AsyncExecutor.choose(condition, ifTrue, ifFalse)

    /** Lower-case hex MD5 of the UTF-8 text, used as a cache file name. */
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun runInBackground(block: () -> Unit) {
        AsyncExecutor.execute(block)
    }
}
