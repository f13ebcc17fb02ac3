@file:JvmName("CoroutineLiveDataKt")

package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Builds a LiveData that has values yielded from the block.
 *
 * @param context to run the block
 * @param timeoutInMs handed to the [CoroutineLiveData] that runs the block
 * @param block to run for the [LiveData]
 */
public fun <T> liveData(
    context: CoroutineContext = EmptyCoroutineContext,
    timeoutInMs: Long = 5000L,
    block: suspend LiveDataScope<T>.() -> Unit
): LiveData<T> = CoroutineLiveData(context, timeoutInMs, block)
