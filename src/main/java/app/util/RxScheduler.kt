/*
 * Wraps RxJava to run a no-argument lambda after a delay or on the io, computation or main
 * scheduler, and to start a repeating interval observed on the main thread. Each helper emits the
 * lambda itself with Observable.just and subscribes a private runner object that invokes it, plus
 * a matching error logger. Every helper returns the Disposable, which the caller keeps to cancel
 * work not yet run.
 */
package app.util

import android.os.Looper
import android.util.Log
import com.youth.banner.util.LogUtils
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.rx.SchedulerProvider
import io.reactivex.Observable

/**
 *
 * io,异步
 * computation,异步
 * main,主线程
 *
 */
object RxScheduler {

    fun isMainThread(): Boolean {
        // True only when called on the thread of the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    /**
     * Default error handler for startInterval; it logs a fixed text and discards the Throwable's
     * details.
     */
    open class SimpleErrorConsumer(): Consumer<Throwable>{
        override fun accept(e: Throwable?) {
            Log.i("SimpleErrorConsumer", "轮询报错")
        }

    }

    /**
     * 延时执行
     * @param time Long
     * @param task Function0<Unit>
     * @return Disposable
     */
    fun postDelayed(time: Long, task: () -> Unit): Disposable {
             // delay waits on RxJava's default computation scheduler, then observeOn moves the
             // call to the main thread: postDelayed(500) runs the lambda on the UI thread about
             // 500 ms later unless disposed first.
             return  Observable.just(task)
                .delay(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DelayedTaskRunner, DelayedErrorLogger)
    }

    /**
     * 执行io线程
     */
    fun runOnIoThread(task: () -> Unit): Disposable {
        // observeOn, not subscribeOn: just emits on the caller's thread and only the runner's
        // invocation moves to the io scheduler.
        return Observable.just(task)
            .observeOn(SchedulerProvider.getIoScheduler())
            .subscribe(IoTaskRunner, IoErrorLogger)
    }

    /**
     * 执行computation线程
     */
    fun runOnComputation(task: () -> Unit): Disposable {
        return Observable.just(task)
            .observeOn(SchedulerProvider.getComputeScheduler())
            .subscribe(ComputeTaskRunner, ComputeErrorLogger)
    }

    /**
     * 执行主线程
     */
    fun runOnMainThread(task: () -> Unit): Disposable {
        return Observable.just(task)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MainTaskRunner, MainErrorLogger)
    }

    /**
     * 开始轮询
     * @return Disposable
     */
    fun startInterval(initialDelay: Long, interval: Long, unit: TimeUnit, consumer: Consumer<Long>, errorConsumer: Consumer<Throwable> = SimpleErrorConsumer()): Disposable {
        // Emits 0, 1, 2 and so on, first after initialDelay, then every interval; if consumer
        // throws, errorConsumer runs and the interval stops.
        return Observable.interval(initialDelay, interval, unit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, errorConsumer)
    }


    /**
     * Invokes the emitted lambda on whichever thread observeOn chose; the other runner objects
     * below do the same.
     */
    private object DelayedTaskRunner : (() -> Unit) -> Unit {
        private fun invokeTask(function: () -> Unit) {
            function()
        }

        override fun invoke(p1: () -> Unit) {
            invokeTask(p1)
        }
    }

    private object DelayedErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            // Logs only the message text, not the stack trace.
            LogUtils.e(it.message)
        }
    }

    private object IoTaskRunner : (() -> Unit) -> Unit {
        private fun invokeTask(function: () -> Unit) {
            function()
        }

        override fun invoke(p1: () -> Unit) {
            invokeTask(p1)
        }
    }

    private object IoErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            LogUtils.e(it.message)
        }
    }

    private object ComputeTaskRunner : (() -> Unit) -> Unit {
        private fun invokeTask(function: () -> Unit) {
            function()
        }

        override fun invoke(p1: () -> Unit) {
            invokeTask(p1)
        }
    }

    private object ComputeErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            LogUtils.e(it.message)
        }
    }

    private object MainTaskRunner : (() -> Unit) -> Unit {
        private fun invokeTask(function: () -> Unit) {
            function()
        }

        override fun invoke(p1: () -> Unit) {
            invokeTask(p1)
        }
    }

    private object MainErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            LogUtils.e(it.message)
        }
    }

}
