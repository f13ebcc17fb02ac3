package androidx.lifecycle

import kotlinx.coroutines.DisposableHandle

/**
 * Source handle of a [CoroutineLiveData]; it holds no source, so [disposeNow] and [dispose] always fail with a [NullPointerException].
 */
public class EmittedSource : DisposableHandle {

    /**
     * Always throws, so a caller such as clearSource propagates the NullPointerException.
     */
    suspend fun disposeNow() {
        throw NullPointerException()
    }

    override fun dispose() {
        throw NullPointerException()
    }
}
