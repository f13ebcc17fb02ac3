package app.rx;

import static org.junit.Assert.assertTrue;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import org.junit.Test;

/** Each getter hands out the scheduler it is named for: work lands on that scheduler's own threads. */
public class SchedulerProviderTest {

    private static String threadOf(Scheduler scheduler) {
        return Single.fromCallable(() -> Thread.currentThread().getName()).subscribeOn(scheduler).blockingGet();
    }

    @Test
    public void theDispatcherRunsWorkOnTheSingleScheduler() {
        assertTrue(threadOf(SchedulerProvider.getDispatcher()).startsWith("RxSingleScheduler"));
    }

    @Test
    public void ioAndComputeWorkRunOnThePoolsTheyAreNamedFor() {
        assertTrue(threadOf(SchedulerProvider.getIoScheduler()).startsWith("RxCachedThreadScheduler"));
        assertTrue(threadOf(SchedulerProvider.getComputeScheduler()).startsWith("RxComputationThreadPool"));
    }
}
