/*
 * Holds process-wide RxJava schedulers that are built once in the static initializer. Each is
 * created through an RxJavaPlugins init call with a Callable that reads a holder class, so the
 * holder's scheduler is constructed on first use, and an installed init handler may substitute it.
 * The getters pass the stored scheduler through the matching RxJavaPlugins hook, so a registered
 * handler can swap it on each call. The main scheduler is the trampoline instance and is returned
 * without any plugin hook.
 */
package app.rx;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

/**
 * 线程调度器工具类
 */
public final class SchedulerProvider {

    static final Scheduler ioScheduler;
    static final Scheduler computeScheduler;
    static final Scheduler newThreadScheduler;
    static final Scheduler dispatcher;

    static final Scheduler mainScheduler;

    static {
        dispatcher = RxJavaPlugins.initSingleScheduler(new DispatcherCallable());
        ioScheduler = RxJavaPlugins.initIoScheduler(new IoSchedulerCallable());
        computeScheduler = RxJavaPlugins.initComputationScheduler(new ComputeCallable());
        // TrampolineScheduler queues work on the thread that schedules it rather than on a
        // separate worker.
        mainScheduler = TrampolineScheduler.instance();
        newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());
    }

    public static Scheduler getDispatcher() {
        return RxJavaPlugins.onSingleScheduler(dispatcher);
    }

    public static Scheduler getIoScheduler() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    public static Scheduler getComputeScheduler() {
        return RxJavaPlugins.onComputationScheduler(computeScheduler);
    }

    public static Scheduler getMainScheduler() {
        return mainScheduler;
    }

    /**
     * The holder class loads, and its scheduler is constructed, only when call() first reads its
     * instance.
     */
    static final class DispatcherCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return DispatcherHolder.instance;
        }
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

    static final class NewThreadHolder {
        static final Scheduler instance = new NewThreadScheduler();
    }

    static final class ComputeCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputeHolder.instance;
        }
    }

    /**
     * 延迟初始化的单例
     */
    static final class ComputeHolder {
        static final Scheduler instance = new ComputationScheduler();
    }

    static final class IoSchedulerCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.instance;
        }
    }

    static final class IoHolder {
        static final Scheduler instance = new IoScheduler();
    }

    static final class DispatcherHolder {
        static final Scheduler instance = new SingleScheduler();
    }

}
