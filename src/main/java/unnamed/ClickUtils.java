package unnamed;

import android.os.SystemClock;

public class ClickUtils {
    public static final long MIN_INTERVAL = 500;
    public static long lastClickTime = -MIN_INTERVAL;

    /**
     * True for a click less than MIN_INTERVAL ms after the last one that was let through.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
