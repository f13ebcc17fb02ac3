/*
 * Launches named coroutines on a chosen dispatcher, IO by default, with an exception handler that
 * by default discards uncaught failures.
 */
package app.net

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

private class IgnoringExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Used only when the launched coroutine's parent does not take the failure, as under a
     * SupervisorJob or with no parent Job. An empty body still counts as handled, so the exception
     * just ends that job.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 1. 忽略所有异常，必要时可打印日志

        // 2. 避免崩溃，即使 handleException 中什么都不做，也算“已处理”异常
    }
}

private val defaultExceptionHandler = IgnoringExceptionHandler(CoroutineExceptionHandler.Key)
fun CoroutineScope.launchWithHandler(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    exceptionHandler: CoroutineExceptionHandler = defaultExceptionHandler,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    // A ContextScope with hashCode 42 gives the name ContextScope_42.
    val tag = this.javaClass.simpleName + "_" + this.hashCode()
    return launch(
        dispatcher.plus(CoroutineName(tag))
            .plus(exceptionHandler),
        block = block
    )

}
