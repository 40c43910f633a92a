/*
 * Defines statistic events: each Event carries a category, an action, an optional label and
 * optional long parameters, and is stamped with its creation time; GuideEvent is a subtype with
 * the same fields.
 */
package unnamed;

import java.util.HashMap;

/**
 * Statistic events.
 */
public class StatEvents {

    public static class Event {
        public final String category;
        public final String action;
        public final String label;
        public final HashMap<String, Long> params;
        /**
         * Wall-clock milliseconds taken when the event is built, not when it is sent.
         */
        public final long time = System.currentTimeMillis();

        public Event(String category, String action, String label, HashMap<String, Long> params) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.params = params;
        }

        @Override
        public String toString() {
            // Null parts are dropped: ("ad", "show", null, null) gives "ad/show".
            return category + "/" + action + (label == null ? "" : "/" + label) + (params == null ? "" : " " + params);
        }
    }

    /** Time intervals of a guide ad (ad type, page id, ad id, intervals). */
    public static class GuideEvent extends Event {
        public GuideEvent(String category, String action, String label, HashMap<String, Long> params) {
            super(category, action, label, params);
        }
    }
}
