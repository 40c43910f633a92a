/*
 * Specifies the serializing observer wrapper. Items reach the downstream one at a time in arrival
 * order. Signals sent while a delivery is in progress, from the same thread or from others, are
 * queued and replayed after that delivery returns. Only the first terminal event is delivered, and
 * later errors go to the global RxJava error handler. A null item disposes the upstream and
 * becomes a NullPointerException error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

public class SerializedObserverTest {
    /**
     * The error handler is global to RxJavaPlugins, so resetting it after each test keeps one
     * test's handler from catching another test's errors.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Records the signals; item 1 runs the given re-entrant calls before it returns. */
    private static final class Recorder implements Observer<Integer> {
        /**
         * Signals in delivery order. The "end of 1" marker shows where item 1's handler returned,
         * so anything after it was replayed from the queue.
         */
        final List<Object> seen = new ArrayList<>();
        /**
         * The default does nothing, so the recorder also works for tests that do not re-enter.
         */
        Runnable onFirst = () -> { };

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Integer v) {
            seen.add(v);
            if (v == 1) {
                onFirst.run();
                seen.add("end of 1");
            }
        }

        @Override
        public void onError(Throwable e) {
            seen.add(e);
        }

        @Override
        public void onComplete() {
            seen.add("complete");
        }
    }

    @Test
    public void deliversItemsThenOneTerminalEvent() {
        List<Throwable> lateErrors = new ArrayList<>();
        // Collects errors that can no longer be delivered into a list instead of leaving them to
        // RxJava's default handling.
        RxJavaPlugins.setErrorHandler(lateErrors::add);
        TestObserver<Integer> to = new TestObserver<>();
        SerializedObserver<Integer> so = new SerializedObserver<>(to);
        so.onSubscribe(Disposables.empty());
        so.onNext(1);
        so.onNext(2);
        so.onComplete();
        // After the first onComplete, item 3 and the second completion are dropped silently. The
        // late error goes to the plugin handler, so lateErrors ends up with exactly one entry.
        so.onNext(3);
        so.onComplete();
        IllegalStateException late = new IllegalStateException();
        so.onError(late);

        to.assertResult(1, 2);
        assertEquals(Arrays.asList(late), lateErrors);
    }

    @Test
    public void reentrantSignalsAreQueuedBehindTheCurrentItem() {
        Recorder rec = new Recorder();
        SerializedObserver<Integer> so = new SerializedObserver<>(rec);
        so.onSubscribe(Disposables.empty());
        // Calls made inside onNext(1) must not reach the recorder until it returns, so they appear
        // after the "end of 1" marker.
        rec.onFirst = () -> {
            so.onNext(2);
            so.onComplete();
        };
        so.onNext(1);
        assertEquals(Arrays.asList(1, "end of 1", 2, "complete"), rec.seen);
    }

    @Test
    public void reentrantErrorDropsTheQueuedItems() {
        Recorder rec = new Recorder();
        SerializedObserver<Integer> so = new SerializedObserver<>(rec);
        so.onSubscribe(Disposables.empty());
        IllegalStateException error = new IllegalStateException();
        // Item 2 is queued and then discarded once an error is queued behind it, so only the error
        // follows the marker.
        rec.onFirst = () -> {
            so.onNext(2);
            so.onError(error);
        };
        so.onNext(1);
        assertEquals(Arrays.asList(1, "end of 1", error), rec.seen);
    }

    @Test
    public void nullItemDisposesUpstreamAndBecomesTheError() {
        TestObserver<Integer> to = new TestObserver<>();
        SerializedObserver<Integer> so = new SerializedObserver<>(to);
        Disposable upstream = Disposables.empty();
        so.onSubscribe(upstream);
        // A null item disposes the upstream and reaches the downstream as a NullPointerException
        // failure, with no values.
        so.onNext(null);

        assertTrue(upstream.isDisposed());
        to.assertFailure(NullPointerException.class);
    }

    @Test
    public void callsFromSeveralThreadsReachDownstreamOneAtATime() throws Exception {
        AtomicInteger active = new AtomicInteger();
        AtomicBoolean overlapped = new AtomicBoolean();
        // Counts concurrent entries into onNext. Any entry that finds a nonzero count means two
        // threads were inside at the same time.
        TestObserver<Integer> to = new TestObserver<Integer>() {
            @Override
            public void onNext(Integer t) {
                if (active.getAndIncrement() != 0) {
                    overlapped.set(true);
                }
                super.onNext(t);
                active.decrementAndGet();
            }
        };
        SerializedObserver<Integer> so = new SerializedObserver<>(to);
        so.onSubscribe(Disposables.empty());
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                for (int j = 0; j < 2000; j++) {
                    so.onNext(j);
                }
            });
            threads[i].start();
        }
        for (Thread t : threads) {
            t.join();
        }
        // Completion is sent only after every thread has joined, so all 4 × 2000 = 8000 items come
        // before it.
        so.onComplete();

        assertFalse(overlapped.get());
        to.assertValueCount(8000).assertComplete();
    }
}
