/*
 * Wraps a coroutine context as a scope whose close() cancels that context, so a Closeable holder
 * can stop its coroutines.
 */
package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A [CoroutineScope] that cancels its context when closed.
 */
public class CloseableCoroutineScope(context: CoroutineContext) :
    Closeable,
    CoroutineScope {

    override val coroutineContext: CoroutineContext = context

    override fun close() {
        coroutineContext.cancel()
    }
}
