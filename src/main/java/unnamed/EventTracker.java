package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom-event statistics: each event is logged and queued for the next flush (when the app goes
 * to the background).
 */
public class EventTracker {

    public static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    /** User attributes reported so far. */
    public final Map<String, String> attributes = new HashMap<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String category, String action) {
        Logger.info(TAG, "track", category, action);
        PendingEventQueue.Holder.INSTANCE.add(new StatEvents.Event(category, action, null, null));
    }

    public void trackGuideEvent(StatEvents.GuideEvent event) {
        Logger.info(TAG, "guide", event.category, event.action, event.label, event.params);
        PendingEventQueue.Holder.INSTANCE.add(event);
    }

    public void reportAttribute(String key, String value) {
        Logger.info(TAG, "attribute", key, value);
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }
}
