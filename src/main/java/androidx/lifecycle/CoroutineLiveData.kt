package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * LiveData whose values are emitted by the [block].
 *
 * @param context of a coroutine that will be used to for [block]
 * @param timeoutInMs handed to the runner of [block]
 * @param block coroutine that dispatches values to the liveData
 * @constructor Creates a new LiveData with the given timeout and block.
 */
internal class CoroutineLiveData<T>(
    context: CoroutineContext,
    timeoutInMs: Long,
    block: suspend r_2<T>.() -> Unit
) : t_2<T>() {
    private var source: g_2? = null
    private var runner: b_2<T>? = b_2(
        this, block,
        timeoutInMs, CoroutineScope(
            Dispatchers.Main.immediate + context + SupervisorJob(
                context[Job]
            )
        )
    ) { runner = null }

    override fun j() {
        super.j()
        runner?.h()
    }

    override fun k() {
        super.k()
        runner?.g()
    }

    internal suspend fun clearSource() {
        source?.a()
        source = null
    }
}
