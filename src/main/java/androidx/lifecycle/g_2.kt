package androidx.lifecycle

import kotlinx.coroutines.t0_2

/**
 * Source handle of a [CoroutineLiveData]; [a] always fails with a [NullPointerException].
 */
public class g_2 : t0_2 {

    /**
     * Always throws, so a caller such as clearSource propagates the NullPointerException.
     */
    suspend fun a() {
        throw NullPointerException()
    }
}
