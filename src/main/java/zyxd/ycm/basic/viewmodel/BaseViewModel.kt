/*
 * Wraps coroutine work so that each run reports Loading, then Finished or ErrorState, on the
 * shared stateLiveData that the base screens observe. emit returns a LiveData that carries the
 * block's result, while launch runs work in viewModelScope without returning a result.
 */
package zyxd.ycm.basic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uistate.ErrorState
import uistate.Finished
import uistate.Loading
import uistate.UiState
import java.util.concurrent.CancellationException

abstract class BaseViewModel : ViewModel(), LifecycleObserver {

    val stateLiveData = MutableLiveData<UiState>()

    fun <T> emit(
        onError: ((Exception) -> Unit)? = null,
        block: suspend LiveDataScope<T>.() -> T
    ): LiveData<T> = liveData {
        try {
            stateLiveData.setValue(Loading)
            // This is the LiveDataScope's emit, not this class's emit. The block starts only once
            // the returned LiveData has an active observer.
            emit(block())
            stateLiveData.setValue(Finished)
        } catch (throwable: Exception) {
            // An error skips Finished. A given onError replaces ErrorState, because invoke returns
            // Unit, which is not null. For example, if the block throws IOException("timeout") and
            // there is no onError, the states are Loading then ErrorState("timeout"), and nothing
            // is emitted.
            when (throwable) {
                is CancellationException -> onError?.invoke(throwable)
                else -> onError?.invoke(throwable) ?: stateLiveData.setValue(
                    ErrorState(throwable.message)
                )
            }
        }
    }

    fun launch(
        onError: ((Exception) -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ) {
        viewModelScope.launch {
            try {
                stateLiveData.setValue(Loading)
                block()
                stateLiveData.setValue(Finished)
            } catch (throwable: Exception) {
                // The error rule is the same as in emit: cancellation never sets ErrorState.
                when (throwable) {
                    is CancellationException -> onError?.invoke(throwable)
                    else -> onError?.invoke(throwable) ?: stateLiveData.setValue(
                        ErrorState(throwable.message)
                    )
                }
            }
        }
    }
}
