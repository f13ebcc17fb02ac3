package app.rx;

import static org.junit.Assert.assertTrue;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import org.junit.Test;

/** The dispatcher is the single serial scheduler: work lands on its own thread. */
public class SchedulerProviderTest {

    private static String threadOf(Scheduler scheduler) {
        return Single.fromCallable(() -> Thread.currentThread().getName()).subscribeOn(scheduler).blockingGet();
    }

    @Test
    public void theDispatcherRunsWorkOnTheSingleScheduler() {
        assertTrue(threadOf(SchedulerProvider.getDispatcher()).startsWith("RxSingleScheduler"));
    }
}
