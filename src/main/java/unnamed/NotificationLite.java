/*
 * Encodes observer signals as plain objects for queues: a value is stored unchanged, an error is
 * wrapped, and completion is a single shared marker.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

/** Observer signals stored as queue entries: a value as itself, the terminal events wrapped. */
public final class NotificationLite {
    /**
     * There is only one instance, so completion is recognised by identity; toString only helps
     * debugging.
     */
    public static final Object COMPLETE = new Object() {
        @Override
        public String toString() {
            return "NotificationLite.Complete";
        }
    };

    private NotificationLite() {
    }

    public static <T> Object next(T value) {
        return value;
    }

    public static Object error(Throwable e) {
        return new ErrorNotification(e);
    }

    public static final class ErrorNotification {
        public final Throwable error;

        ErrorNotification(Throwable error) {
            this.error = error;
        }
    }

    public static final class DisposableNotification {
        public final Disposable upstream;

        DisposableNotification(Disposable upstream) {
            this.upstream = upstream;
        }
    }
}
