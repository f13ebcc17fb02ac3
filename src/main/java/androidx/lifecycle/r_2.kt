package androidx.lifecycle

/**
 * Interface used for building [LiveData] in a coroutine block.
 *
 * @param T The type of [LiveData]'s value
 */
public interface LiveDataScope<T> {
    /**
     * A suspending function to set the [LiveData]'s value.
     *
     * @param value the new value for the LiveData
     */
    public suspend fun emit(value: T)
}
