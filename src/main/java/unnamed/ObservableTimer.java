/*
 * Emits a single 0L to each subscriber once the delay has elapsed on the given Scheduler, then
 * completes. Each subscription gets a TimerObserver that is both the Disposable handed downstream
 * and the Runnable that is scheduled. It stores the scheduled task's Disposable as its own
 * AtomicReference value, so disposing the subscription cancels a pending task.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Signals a 0L after the specified time.
 */
public final class ObservableTimer extends Observable<Long> {
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public ObservableTimer(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super Long> observer) {
        TimerObserver ios = new TimerObserver(observer);
        // onSubscribe runs before scheduling so the downstream can dispose early. trySet then
        // stores the task, or disposes the task if the observer was already disposed.
        observer.onSubscribe(ios);
        DisposableHelper.trySet(ios, scheduler.scheduleDirect(ios, delay, unit));
    }

    public static final class TimerObserver extends AtomicReference<Disposable> implements Disposable, Runnable {

        public static final long serialVersionUID = -2809475196591179431L;

        public final Observer<? super Long> downstream;
        public TimerObserver(Observer<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            if (!isDisposed()) {
                downstream.onNext(0L);
                // Replacing the task with EmptyDisposable after onNext means that a dispose racing
                // with completion only disposes the placeholder.
                lazySet(EmptyDisposable.INSTANCE);
                downstream.onComplete();
            }
        }
    }
}
