package unnamed;

import android.os.SystemClock;

/**
 * A gate that AdTrigger checks before loading (pre) or before showing (post). An unsatisfied
 * condition is reported and its action is broadcast locally.
 */
public interface Condition<T> {

    boolean isSatisfied();

    String getAction();

    /**
     * The trigger still has left times and wants a banner or a post ad.
     */
    static Condition<AdTrigger> times(final AdTrigger trigger) {
        return new Condition<AdTrigger>() {
            @Override
            public boolean isSatisfied() {
                return trigger.canTrigger();
            }

            @Override
            public String getAction() {
                return "condition_no_left_times";
            }
        };
    }

    /**
     * At least the trigger's interval_time has passed since the last post page was shown.
     */
    static Condition<AdTrigger> interval(final AdTrigger trigger) {
        return new Condition<AdTrigger>() {
            @Override
            public boolean isSatisfied() {
                long last = ConfigManager.getInstance().lastShowTime;
                return last == 0 || SystemClock.elapsedRealtime() - last >= trigger.intervalMillis;
            }

            @Override
            public String getAction() {
                return "condition_interval";
            }
        };
    }
}
