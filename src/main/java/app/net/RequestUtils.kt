/*
 * Runs a suspend request block in a caller-supplied coroutine scope and delivers its result on the
 * main dispatcher, either into a MutableState or to success and error lambdas, with an optional
 * loading dialog shown before launch and hidden afterwards. Each public method shows the dialog
 * first, builds one of the private exception handlers, then launches through launchWithHandler.
 * The CompositeDisposable acts as the shared lifetime signal: every stage re-checks isDisposed and
 * stops silently once it is true, so no dialog, state or callback is touched after disposal.
 * Throwables that escape the block reach the matching handler, which moves to Dispatchers.Main to
 * hide the dialog and report the error.
 */
package app.net

import app.safe.SafeLiveDataHelper
import app.state.MutableState
import app.util.RxScheduler
import com.jaltavel.baselibrary.base.ListCallback
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 网络请求工具类
 * 提供LiveData模式、Callback模式、顺序请求等网络请求处理方式
 */
object RequestUtils {


    /**
     * LiveData异常处理器
     */
    private class LiveDataExceptionHandler<T>(
        private val disposables: CompositeDisposable,
        private val scope: CoroutineScope,
        private val showLoading: Boolean,
        private val callback: ListCallback?,
        private val liveData: MutableState<T>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Called for a throwable the launched coroutine does not handle itself; nothing is
         * reported when disposables is already disposed.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (!disposables.isDisposed) {
                // A fresh coroutine on the same scope moves the UI work to Dispatchers.Main,
                // because handleException is not guaranteed to run on the main thread.
                scope.launch(Dispatchers.Main) {
                    // Disposal is checked again because it can happen between scheduling this
                    // coroutine and its running.
                    if (disposables.isDisposed == true) return@launch
                    if (showLoading) {
                        try {
                            // A failure while hiding the dialog is swallowed so that the error
                            // below is still delivered.
                            callback?.hideLoadingDialog()
                        } catch (_: Throwable) {}
                    }
                    // The error lands in the same liveData that request's success path fills, so
                    // one observer sees both outcomes.
                    SafeLiveDataHelper.postErrorSafely(exception, liveData)
                }
            }
        }
    }

    /**
     * 异常回调异常处理器
     */
    private class CallbackExceptionHandler(
        private val disposables: CompositeDisposable,
        private val scope: CoroutineScope,
        private val showLoading: Boolean,
        private val callback: ListCallback?,
        private val errorBlock: (Throwable) -> Unit
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Same flow as LiveDataExceptionHandler, except the error goes to the errorBlock lambda
         * instead of a state.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (!disposables.isDisposed) {
                scope.launch(Dispatchers.Main) {
                    if (disposables.isDisposed == true) return@launch
                    if (showLoading) {
                        try {
                            callback?.hideLoadingDialog()
                        } catch (_: Throwable) {}
                    }
                    SafeLiveDataHelper.invokeErrorSafely(exception, errorBlock)
                }
            }
        }
    }

    /**
     * 顺序请求异常处理器
     */
    private class SequentialExceptionHandler<T>(
        private val disposables: CompositeDisposable,
        private val scope: CoroutineScope,
        private val showLoading: Boolean,
        private val callback: ListCallback?,
        private val liveData: MutableState<T>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Used only by requestSequentially, whose own catch takes every Exception, so this sees
         * only throwables that are not Exception subclasses or that are thrown from that catch or
         * finally block.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (!disposables.isDisposed) {
                scope.launch(Dispatchers.Main) {
                    if (disposables.isDisposed == true) return@launch
                    if (showLoading) {
                        try {
                            callback?.hideLoadingDialog()
                        } catch (e: Throwable) {
                            // Unlike the other two handlers, a failed hide is printed here rather
                            // than silently dropped.
                            e.printStackTrace()
                        }
                    }
                    // Errors from either step land in firstLiveData; secondLiveData never receives
                    // an error.
                    SafeLiveDataHelper.postErrorSafely(exception, liveData)
                }
            }
        }
    }

    /**
     * LiveData模式网络请求
     */
    fun <T> request(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        liveData: MutableState<T>,
        showLoading: Boolean,
        callback: ListCallback?,
        block: suspend CoroutineScope.() -> T
    ): Job? {
        // Returns null without showing a dialog or launching when the owner is already disposed,
        // so callers must accept a null Job.
        if (disposables.isDisposed == true) return null

        if (showLoading) {
            // On the main thread the dialog is shown synchronously before launch; otherwise it is
            // posted and may appear after the work has started.
            if (RxScheduler.isMainThread()) {
                try { callback?.showLoadingDialog() } catch (_: Exception) {}
            } else {
                RxScheduler.runOnMainThread {
                    // The posted task re-checks disposal because the owner may be disposed before
                    // it runs.
                    if (disposables.isDisposed == true) return@runOnMainThread
                    try { callback?.showLoadingDialog() } catch (_: Exception) {}
                }
            }
        }

        val exceptionHandler = LiveDataExceptionHandler(disposables, scope, showLoading, callback, liveData)

        return scope.launchWithHandler(exceptionHandler = exceptionHandler) {
            // Checked before any work, since disposal can happen between launch and the
            // coroutine's first run.
            if (disposables.isDisposed == true) return@launchWithHandler

            // A throw here skips the rest of the body and goes to exceptionHandler, which hides
            // the dialog and posts the error instead.
            val result = block()

            // Checked right after block returns so a finished request for a disposed owner does
            // not switch to Main at all.
            if (disposables.isDisposed == true) return@launchWithHandler

            // Hiding the dialog and publishing the result both run on Main, dialog first, so
            // observers get the value after the dialog is gone.
            withContext(Dispatchers.Main) {
                if (disposables.isDisposed == true) return@withContext
                if (showLoading) {
                    try { callback?.hideLoadingDialog() } catch (_: Throwable) {}
                }
                SafeLiveDataHelper.setValueSafely(result, liveData)
            }
        }
    }

    /**
     * 异常回调模式网络请求
     */
    fun <T> request(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        showLoading: Boolean,
        callback: ListCallback?,
        block: suspend CoroutineScope.() -> T,
        successCallback: (T) -> Unit,
        errorCallback: (Throwable) -> Unit
    ): Job? {
        // Callback variant: guards and dialog handling match the state version, and the three
        // lambda parameters replace liveData.
        if (disposables.isDisposed == true) return null

        // 使用 RxScheduler 确保在主线程安全执行 UI 操作
        if (showLoading) {
            if (RxScheduler.isMainThread()) {
                try { callback?.showLoadingDialog() } catch (_: Exception) {}
            } else {
                RxScheduler.runOnMainThread {
                    if (disposables.isDisposed == true) return@runOnMainThread
                    try { callback?.showLoadingDialog() } catch (_: Exception) {}
                }
            }
        }

        // errorCallback serves twice: the handler calls it for throws from block, and invokeSafely
        // below also receives it.
        val exceptionHandler = CallbackExceptionHandler(disposables, scope, showLoading, callback, errorCallback)

        return scope.launchWithHandler(exceptionHandler = exceptionHandler) {
            if (disposables.isDisposed == true) return@launchWithHandler

            val result = block()

            if (disposables.isDisposed == true) return@launchWithHandler

            withContext(Dispatchers.Main) {
                if (disposables.isDisposed == true) return@withContext
                if (showLoading) {
                    try { callback?.hideLoadingDialog() } catch (_: Throwable) {}
                }
                SafeLiveDataHelper.invokeSafely(result, successCallback, errorCallback)
            }
        }
    }

    /**
     * 顺序网络请求（支持依赖关系）
     */
    fun <T, R> requestSequentially(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        firstLiveData: MutableState<T>,
        secondLiveData: MutableState<R>,
        showLoading: Boolean,
        callback: ListCallback?,
        firstBlock: suspend CoroutineScope.() -> T,
        secondBlock: suspend CoroutineScope.(T) -> R
    ): Job? {
        if (disposables.isDisposed == true) return null

        if (showLoading) {
            if (RxScheduler.isMainThread()) {
                try {
                    callback?.showLoadingDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                RxScheduler.runOnMainThread {
                    if (disposables.isDisposed == true) return@runOnMainThread
                    try {
                        callback?.showLoadingDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // firstLiveData is the only error target, so failures of both steps are observed there.
        val exceptionHandler = SequentialExceptionHandler(disposables, scope, showLoading, callback, firstLiveData)

        return scope.launchWithHandler(exceptionHandler = exceptionHandler) {
            if (disposables.isDisposed == true) return@launchWithHandler

            // Wrapping the body lets the finally below hide the dialog on every exit, including
            // the early returns, rather than leaving that to the exception handler.
            try {
                // 执行第一个请求
                val firstResult = firstBlock()

                if (disposables.isDisposed == true) return@launchWithHandler
                withContext(Dispatchers.Main) {
                    if (disposables.isDisposed == true) return@withContext
                    // firstResult is published before secondBlock starts, so its observers update
                    // even if the second step later fails.
                    SafeLiveDataHelper.setValueSafely(firstResult, firstLiveData)
                }

                // 执行第二个请求
                val secondResult = secondBlock(firstResult)

                // secondBlock receives firstResult as its argument, which is the dependency
                // between the steps; disposal is rechecked before its result is published.
                if (disposables.isDisposed == true) return@launchWithHandler
                withContext(Dispatchers.Main) {
                    if (disposables.isDisposed == true) return@withContext
                    SafeLiveDataHelper.setValueSafely(secondResult, secondLiveData)
                }
            } catch (e: Exception) {
                // Exceptions caught here are reported directly to firstLiveData and do not reach
                // SequentialExceptionHandler; nothing is posted if the owner was disposed
                // meanwhile.
                if (disposables.isDisposed == false) {
                    withContext(Dispatchers.Main) {
                        SafeLiveDataHelper.postErrorSafely(e, firstLiveData)
                    }
                }
            } finally {
                // 无论成功、失败还是提前返回，都关闭加载框
                if (disposables.isDisposed == false && showLoading) {
                    // NonCancellable lets this switch to Main run even while the job is being
                    // cancelled; without it the withContext would throw and the dialog would stay
                    // visible.
                    withContext(NonCancellable + Dispatchers.Main) {
                        try {
                            callback?.hideLoadingDialog()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
