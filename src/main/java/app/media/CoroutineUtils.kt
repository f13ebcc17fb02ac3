/*
 * Runs code on the main thread after a delay, or launches it as a coroutine in GlobalScope on the
 * IO or main dispatcher. launchIo and launchMain both go through realLaunch, which adds the shared
 * exceptionHandler to the context and also catches exceptions thrown by the block itself, passing
 * them to that same handler.
 */
package app.media

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CoroutineUtils {

    private val mainDispatcher = Dispatchers.Main
    private val ioDispatcher = Dispatchers.IO
    private val defaultDispatcher = Dispatchers.Default

    /**
     * A single shared instance. It is attached to every coroutine launched here and is also called
     * directly from the catch in realLaunch.
     */
    @JvmStatic
    val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler()

    private class LoggingExceptionHandler(): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // It only prints the message and stack trace to standard output; it does not rethrow or
        // cancel anything else.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            println("Coroutine Exception: ${exception.message}")
            exception.printStackTrace()
        }
    }

    @JvmStatic
    fun runDelayed(delayMillis: Long, block: () -> Unit) {
        // The Handler is bound to the main looper, so the block runs on the main thread after
        // delayMillis whichever thread calls this.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(block, delayMillis)
    }

    @JvmStatic
    fun launchIo(block: suspend CoroutineScope.() -> Unit) {
        realLaunch(ioDispatcher, block)
    }

    @JvmStatic
    fun launchMain(block: suspend CoroutineScope.() -> Unit) {
        realLaunch(mainDispatcher, block)
    }

    private fun realLaunch(
        dispatcher: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // No Job is returned, so callers cannot cancel or join the coroutine. Throwables that are
        // not Exception subclasses skip the catch and reach the handler in the context.
        GlobalScope.launch(dispatcher + exceptionHandler) {
            try {
                block()
            } catch (e: Exception) {
                // Log error details and handle them as necessary
                exceptionHandler.handleException(dispatcher, e)
            }
        }
    }

}
