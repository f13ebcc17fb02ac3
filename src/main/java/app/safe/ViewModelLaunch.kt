/*
 * Adds launch helpers to BaseViewModel2 that forward to RequestUtils, passing the view model's own
 * scope and disposables and the view model itself as callback. They differ in where results go:
 * optional callbacks, a single MutableState, or two chained states.
 */
package app.safe

import androidx.lifecycle.viewModelScope
import com.jaltavel.baselibrary.base.BaseViewModel2
import app.state.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.net.RequestUtils

/**
 * Runs in viewModelScope with this view model's disposables. It passes showLoading = false, so
 * results and errors go to the callbacks.
 */
fun <T> BaseViewModel2.launchSafely(
    block: suspend CoroutineScope.() -> T,
    onSuccess: ((T) -> Unit)?,
    onError: ((Throwable) -> Unit)?
): Job? {
    // Null callbacks are wrapped in lambdas, so RequestUtils always receives non-null handlers
    // that simply do nothing.
    return RequestUtils.request(
        scope = this.viewModelScope,
        disposables = this.getDisposables(),
        showLoading = false,
        callback = this,
        block = block,
        successCallback = { onSuccess?.invoke(it) },
        errorCallback = { onError?.invoke(it) }
    )
}

/**
 * Always passes showLoading = true and delivers the block's result through liveData.
 */
fun <T> BaseViewModel2.launchWithLiveData(
    liveData: MutableState<T>,
    block: suspend CoroutineScope.() -> T
): Job? {
    return RequestUtils.request(
        scope = this.viewModelScope,
        disposables = this.getDisposables(),
        liveData = liveData,
        showLoading = true,
        callback = this,
        block = block
    )
}

/**
 * secondBlock takes a T, the first block's result type, and each block has its own MutableState;
 * the showError argument is passed on as showLoading.
 */
fun <T, R> BaseViewModel2.launchSequential(
    showError: Boolean,
    firstLiveData: MutableState<T>,
    firstBlock: suspend CoroutineScope.() -> T,
    secondLiveData: MutableState<R>,
    secondBlock: suspend CoroutineScope.(T) -> R
): Job? {
    return RequestUtils.requestSequentially(
        scope = this.viewModelScope,
        disposables = this.getDisposables(),
        firstLiveData = firstLiveData,
        secondLiveData = secondLiveData,
        showLoading = showError,
        callback = this,
        firstBlock = firstBlock,
        secondBlock = secondBlock
    )
}
