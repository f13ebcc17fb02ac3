package app.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * The result of a request as LiveData: the value when it succeeded, and beside it the error when
 * it failed. observeState hands each to its own callback.
 */
class MutableState<T> : MutableLiveData<T>() {

    private val error = MutableLiveData<Throwable>()

    fun value(): T? = value

    fun post(value: T?) = postValue(value)

    fun postSuccess(value: T?) = postValue(value)

    fun postError(throwable: Throwable) = error.postValue(throwable)

    fun observeState(owner: LifecycleOwner, onError: (Throwable) -> Unit, onSuccess: (T?) -> Unit) {
        error.observe(owner) { onError(it) }
        observe(owner) { onSuccess(it) }
    }
}
