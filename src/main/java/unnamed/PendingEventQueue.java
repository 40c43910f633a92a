/*
 * Buffers tracked events between flushes. add appends under the list's lock, and drain copies and
 * clears under the same lock, so each added event is returned by at most one drain. Holder
 * supplies the shared instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Events tracked since the last flush.
 */
public class PendingEventQueue {

    public final List<StatEvents.Event> pendingEvents = new ArrayList<>();

    public static class Holder {
        public static final PendingEventQueue INSTANCE = new PendingEventQueue();
    }

    public void add(StatEvents.Event event) {
        synchronized (pendingEvents) {
            pendingEvents.add(event);
        }
    }

    /** Removes and returns all pending events. */
    public List<StatEvents.Event> drain() {
        synchronized (pendingEvents) {
            // Copying and clearing inside one lock means no add can land between them and be lost.
            List<StatEvents.Event> events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
            return events;
        }
    }
}
