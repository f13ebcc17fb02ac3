package app.common

/** A value that may be absent: Some(value) or None. */
sealed class Option<out T>

data class Some<out T>(val value: T) : Option<T>()

object None : Option<Nothing>()

/** Runs block when there is no value. */
inline fun Option<*>.consume(block: () -> Unit) {
    if (this === None) block()
}
