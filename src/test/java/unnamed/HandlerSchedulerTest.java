/*
 * Tests HandlerScheduler, an RxJava Scheduler that runs on a main-looper Handler, and
 * ObservableTimer running on it. idle advances Robolectric's main-looper clock, so a task runs
 * only once the clock passes its delay. tearDown resets RxJavaPlugins, because one test installs
 * an error handler.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class HandlerSchedulerTest {
    private final HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    private final AtomicInteger runs = new AtomicInteger();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void taskRunsAfterItsDelayUnlessDisposed() {
        // 1500 µs runs after the clock advances 1 ms, so the delay must come to at most 1 ms once
        // converted.
        scheduler.scheduleDirect(runs::incrementAndGet, 1500, TimeUnit.MICROSECONDS);
        Disposable cancelled = scheduler.scheduleDirect(() -> runs.addAndGet(100), 1, TimeUnit.MILLISECONDS);
        // Disposed before it fires, so the +100 is never added.
        cancelled.dispose();

        assertEquals(0, runs.get());
        idle(1);
        assertEquals(1, runs.get());
        assertTrue(cancelled.isDisposed());
    }

    @Test
    public void disposedWorkerDropsItsTasksButNotOthers() {
        Scheduler.Worker worker = scheduler.createWorker();
        worker.schedule(() -> runs.addAndGet(100), 5, TimeUnit.MILLISECONDS);
        scheduler.scheduleDirect(runs::incrementAndGet, 5, TimeUnit.MILLISECONDS);
        // Disposing the worker drops its pending 5 ms task, while the direct task still runs. A
        // task scheduled on the worker after dispose never runs.
        worker.dispose();
        worker.schedule(() -> runs.addAndGet(100));

        idle(5);
        assertTrue(worker.isDisposed());
        // Only the direct task's +1 is counted.
        assertEquals(1, runs.get());
    }

    @Test
    public void throwingTaskGoesToTheErrorHandler() {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        IllegalStateException boom = new IllegalStateException();
        // The exception must reach the RxJavaPlugins error handler, and be the same instance.
        scheduler.createWorker().schedule(() -> {
            throw boom;
        });

        idle(1);
        assertEquals(Collections.singletonList(boom), errors);
    }

    @Test
    public void timerEmitsZeroThenCompletesAfterTheDelay() {
        TestObserver<Long> to = new ObservableTimer(5, TimeUnit.SECONDS, scheduler).test();
        // At 4999 ms nothing has been emitted. One more millisecond gives 0 followed by
        // completion.
        idle(4999);
        to.assertEmpty();
        idle(1);
        to.assertResult(0L);
    }

    @Test
    public void timerDisposedBeforeItFiresEmitsNothing() {
        TestObserver<Long> to = new ObservableTimer(5, TimeUnit.SECONDS, scheduler).test();
        // Disposing before the 5 s delay cancels the emission and the completion.
        to.dispose();
        idle(5000);
        to.assertEmpty();
    }
}
