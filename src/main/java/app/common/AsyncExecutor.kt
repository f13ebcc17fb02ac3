package app.common

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Runs work on a background thread, on the main thread, or on the main thread after a delay. */
object AsyncExecutor {

    private val pool = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs the block on a background thread. */
    @JvmStatic
    fun execute(block: () -> Unit) {
        pool.execute(block)
    }

    /** Runs the block on the main thread: at once when called there, else posted to it. */
    @JvmStatic
    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /** Runs the block on the main thread after delayMs; disposing the result cancels it. */
    @JvmStatic
    fun runDelayed(delayMs: Long, block: () -> Unit): Disposable =
        Observable.timer(delayMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { block() }

    /** ifTrue when the condition holds, else ifFalse. */
    @JvmStatic
    fun <T> choose(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse
}
