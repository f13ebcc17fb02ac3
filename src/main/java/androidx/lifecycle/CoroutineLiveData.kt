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
    block: suspend LiveDataScope<T>.() -> Unit
) : MediatorLiveData<T>() {
    private var source: EmittedSource? = null
    private var runner: BlockRunner<T>? = BlockRunner(
        this, block,
        timeoutInMs, CoroutineScope(
            Dispatchers.Main.immediate + context + SupervisorJob(
                context[Job]
            )
        )
    ) { runner = null }

    override fun onActive() {
        super.onActive()
        runner?.maybeRun()
    }

    override fun onInactive() {
        super.onInactive()
        runner?.cancel()
    }

    internal suspend fun clearSource() {
        source?.disposeNow()
        source = null
    }
}
