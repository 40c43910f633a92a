/*
 * Wraps an Observer so that onNext, onError and onComplete reach it one at a time, even when
 * callers run on several threads. The caller that sets emitting under the lock delivers directly,
 * and any other caller appends its signal to a chunked queue of NotificationLite entries.
 * drainLoop then replays that queue in batches until none is left. done blocks new signals once a
 * terminal event has been accepted. delayError is fixed to false, so a racing error jumps ahead of
 * queued items.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Wraps another Observer and serializes the access to the onXXX methods by allowing
 * only one thread at a time to call onNext, onError or onComplete and also drains any pending
 * queue elements if such serialized call loses the initial onXXX race.
 *
 * @param <T> the value type
 */
public final class SerializedObserver<T> implements Observer<T>, Disposable {

    public final Observer<? super T> downstream;

    public final boolean delayError;

    public Disposable upstream;

    /**
     * drainLoop reads entries from slots 0 to capacity − 1 of each chunk and takes the next chunk
     * from the slot at index capacity.
     */
    static final int QUEUE_LINK_SIZE = 4;

    /**
     * Read and written under this object's monitor; true while one thread owns delivery to
     * downstream.
     */
    public boolean emitting;

    public ChunkedBuffer<Object> queue;

    public volatile boolean done;

    public SerializedObserver(Observer<? super T> actual) {
        this.downstream = actual;
        this.delayError = false;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        // The unsynchronized check of the volatile done flag is a fast path, and it is repeated
        // inside the lock because another thread may finish in between.
        if (done) {
            return;
        }

        // A null item cancels upstream and becomes an error, so the stream ends instead of passing
        // null on.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ChunkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new ChunkedBuffer<Object>(QUEUE_LINK_SIZE);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock so that other callers queue rather than block while the
        // downstream runs; drainLoop then flushes what they queued.
        downstream.onNext(t);

        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            ThrowableLogger.onError(t);
            return;
        }
        boolean handled = false;
        synchronized (this) {
            if (done) {
                handled = true;
            } else
            if (emitting) {

                done = true;

                ChunkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new ChunkedBuffer<Object>(QUEUE_LINK_SIZE);
                    queue = q;
                }

                Object error = NotificationLite.error(t);

                if (delayError) {
                    q.add(error);
                } else {
                    // Writing the error into the first slot makes drainLoop meet it first and
                    // stop, so values still queued are dropped rather than delivered ahead of the
                    // error.
                    q.head[0] = error;
                }

                return;
            } else
            {
                done = true;
                emitting = true;
            }
        }

        // handled means another thread set done between the fast check and the lock, so this error
        // goes to ThrowableLogger instead of downstream.
        if (handled) {
            ThrowableLogger.onError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            // Queuing COMPLETE does not set done, so later onNext calls still queue, but drainLoop
            // stops at COMPLETE and never delivers them.
            if (emitting) {
                ChunkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new ChunkedBuffer<Object>(QUEUE_LINK_SIZE);
                    queue = q;
                }

                q.add(NotificationLite.COMPLETE);
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    /**
     * Loops until all notifications in the queue has been processed.
     */
    public void drainLoop() {
        for (;;) {
            ChunkedBuffer<Object> q;

            // The whole queue is detached under the lock and replayed outside it. emitting is
            // cleared only when no new queue has appeared, so nothing queued in the meantime is
            // left behind.
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            Observer<? super T> a = downstream;
            Object[] buffer = q.head;
            int bufferSize = q.capacity;

            boolean stop = false;
            outer:
            while (buffer != null) {
                for (int i = 0; i < bufferSize; i++) {
                    Object o = buffer[i];
                    // A null slot marks the unused tail of the last chunk.
                    if (o == null) {
                        break;
                    }
                    if (o == NotificationLite.COMPLETE) {
                        a.onComplete();
                        stop = true;
                        break outer;
                    }
                    if (o instanceof NotificationLite.ErrorNotification) {
                        a.onError(((NotificationLite.ErrorNotification) o).error);
                        stop = true;
                        break outer;
                    }
                    if (o instanceof NotificationLite.DisposableNotification) {
                        a.onSubscribe(((NotificationLite.DisposableNotification) o).upstream);
                        continue;
                    }
                    a.onNext((T) o);
                }
                buffer = (Object[]) buffer[bufferSize];
            }

            // After a terminal event, emitting stays true, so any later call only queues and no
            // further signal reaches downstream.
            if (stop) {
                return;
            }
        }
    }
}
