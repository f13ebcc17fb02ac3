/*
 * Gives every ViewModel one coroutine scope on the immediate main dispatcher, stored as a tag so
 * repeated reads share it.
 */
@file:JvmName("ViewModelKt")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

/**
 * A [CoroutineScope] kept among the [ViewModel]'s tags, bound to [Dispatchers.Main] (immediate).
 */
public val ViewModel.viewModelScope: CoroutineScope
    get() {
        val scope: CoroutineScope? = this.getTag(JOB_KEY)
        if (scope != null) {
            return scope
        }
        // setTagIfAbsent returns any scope already stored under JOB_KEY, so concurrent first reads
        // end up with one scope.
        return setTagIfAbsent(
            JOB_KEY,
            CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        )
    }
