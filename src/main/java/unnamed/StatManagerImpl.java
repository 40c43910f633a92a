package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects flushed events and sends them to the analytics log on flush; the count of sent events
 * is kept in prefs.
 */
public class StatManagerImpl extends StatManager {

    public final List<StatEvents.Event> outbox = new ArrayList<>();

    public void addAll(List<StatEvents.Event> events) {
        synchronized (outbox) {
            outbox.addAll(events);
        }
    }

    @Override
    public void flush() {
        List<StatEvents.Event> events;
        synchronized (outbox) {
            events = new ArrayList<>(outbox);
            outbox.clear();
        }
        if (events.isEmpty()) {
            return;
        }
        for (StatEvents.Event e : events) {
            Logger.info("stat_upload", e);
        }
        SharedPrefs.putLong("sp_stat_sent_count", SharedPrefs.getLong("sp_stat_sent_count", 0L) + events.size(), null);
    }
}
