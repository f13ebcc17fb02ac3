package app.rx;

import schedulers.ComputeScheduler;
import schedulers.DefaultScheduler;
import schedulers.IoScheduler;
import schedulers.MainScheduler;
import schedulers.NewThreadScheduler;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

/**
 * 线程调度器工具类
 */
public final class SchedulerProvider {

    /**
     * Each field is assigned exactly once, in the static block, so every getter shares the same
     * instances.
     */
    static final Scheduler ioScheduler;
    static final Scheduler computeScheduler;
    static final Scheduler newThreadScheduler;
    static final Scheduler dispatcher;

    static final Scheduler mainScheduler;

    static {
        // Each scheduler comes from the plugin hook, given a Callable. The concrete scheduler is
        // built only when that Callable reads its holder.
        dispatcher = plugins.SchedulerUtils2.initDispatcher(new DispatcherCallable());
        ioScheduler = plugins.SchedulerUtils2.initIoScheduler(new IoSchedulerCallable());
        computeScheduler = plugins.SchedulerUtils2.initComputeScheduler(new ComputeCallable());
        mainScheduler = MainScheduler.instance();
        newThreadScheduler = plugins.SchedulerUtils2.initNewThreadScheduler(new NewThreadCallable());
    }

    /**
     * Each getter passes a stored field through the plugin hook on every call, not just once at
     * startup.
     */
    public static Scheduler getDispatcher() {
        return plugins.SchedulerUtils2.onIoScheduler(ioScheduler);
    }

    public static Scheduler getIoScheduler() {
        return plugins.SchedulerUtils2.onComputeScheduler(computeScheduler);
    }

    public static Scheduler getComputeScheduler() {
        return plugins.SchedulerUtils2.onNewThreadScheduler(newThreadScheduler);
    }

    /**
     * The main scheduler skips the plugin hook, both here and in the static block.
     */
    public static Scheduler getMainScheduler() {
        return mainScheduler;
    }

    /**
     * Reading DispatcherHolder.instance triggers that class's initialisation. The JVM runs it at
     * most once, even across threads.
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

    /**
     * Holder classes are initialised on first access only, so an unused scheduler is never
     * created.
     */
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
        static final Scheduler instance = new ComputeScheduler();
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
        static final Scheduler instance = new DefaultScheduler();
    }

}
