package app.safe

import androidx.lifecycle.viewModelScope
import com.jaltavel.baselibrary.base.BaseViewModel2
import app.state.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.net.RequestUtils

/**
 * Runs in viewModelScope with this view model's disposables. It passes showError = false, so
 * results and errors go to the callbacks.
 */
fun <T> BaseViewModel2.launchSafely(
    block: suspend CoroutineScope.() -> T?,
    onSuccess: ((T) -> Unit)?,
    onError: ((Throwable) -> Unit)?
): Job {
    return RequestUtils.instance.launchWithCallbacks(
        scope = this.viewModelScope,
        disposables = this.disposables,
        showError = false,
        vm = this,
        block = block,
        onSuccess = onSuccess,
        onError = onError
    )
}

/**
 * Always passes showToast = true and delivers the block's result through liveData.
 */
fun <T> BaseViewModel2.launchWithLiveData(
    liveData: MutableState<T>,
    block: suspend CoroutineScope.() -> T?
): Job {
    return RequestUtils.instance.launchWithLiveData(
        scope = this.viewModelScope,
        disposables = this.disposables,
        liveData = liveData,
        showToast = true,
        vm = this,
        block = block
    )
}

/**
 * secondBlock takes the first block's result as its parameter, so it depends on firstBlock
 * finishing first.
 */
fun <T, R> BaseViewModel2.launchSequential(
    showError: Boolean,
    firstLiveData: MutableState<T>,
    firstBlock: suspend CoroutineScope.() -> T?,
    secondLiveData: MutableState<R>,
    secondBlock: suspend CoroutineScope.(T) -> R?
): Job {
    return RequestUtils.instance.launchSequential(
        scope = this.viewModelScope,
        disposables = this.disposables,
        firstLiveData = firstLiveData,
        secondLiveData = secondLiveData,
        showToast = showError,
        vm = this,
        firstBlock = firstBlock,
        secondBlock = secondBlock
    )
}
