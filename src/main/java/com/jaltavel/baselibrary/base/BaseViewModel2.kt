/*
 * ViewModel base whose showLoadingDialog and hideLoadingDialog post true or false to loadingState
 * on the shared main handler, so callers may run on any thread and observers get the values in
 * posting order. onCleared clears the container from getDisposables.
 */
package com.jaltavel.baselibrary.base

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.ActivityHolder
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel2 : ViewModel(),ListCallback {

    private val loadingState = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    fun getHandler(): Handler {
        return ActivityHolder.mainHandler
    }

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    override fun showLoadingDialog() {
        // Posting keeps the setValue call on the main thread, which LiveData requires.
        ActivityHolder.mainHandler.post {
            getLoadingState().value = true
        }
    }

    override fun hideLoadingDialog() {
        ActivityHolder.mainHandler.post {
            getLoadingState().value = false
        }
    }

    fun postDelayed(runnable: Runnable, delay: Long) {
        ActivityHolder.mainHandler.postDelayed(runnable, delay)
    }
}
