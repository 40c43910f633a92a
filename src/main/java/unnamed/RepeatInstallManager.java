package unnamed;

import java.util.Calendar;

/**
 * Repeat-install prompts: a switch, a shield time for new users, a daily count and a minimum
 * interval between two installs (times in milliseconds).
 */
public class RepeatInstallManager {
    public volatile boolean switchOn;
    public long newUserShieldTime = 24L * 60 * 60 * 1000;
    /**
     * Installs left today; a count saved on another day starts again at 3.
     */
    public int remainingInstallCount = SharedPrefs.getInt("repeat_install_day", -1) == today()
            ? SharedPrefs.getInt("repeat_install_count", 3) : 3;
    public long lastInstallTime = SharedPrefs.getLong("repeat_install_last", 0L);
    public long installInterval = 60L * 60 * 1000;

    /**
     * Uses one install from the count, stamps the time and reports the start.
     */
    public void startInstall(boolean auto) {
        remainingInstallCount--;
        lastInstallTime = System.currentTimeMillis();
        SharedPrefs.putInt("repeat_install_count", remainingInstallCount, null);
        SharedPrefs.putInt("repeat_install_day", today(), null);
        SharedPrefs.putLong("repeat_install_last", lastInstallTime, null);
        EventTracker.getInstance().track("app_repeat_install", auto ? "auto_start" : "start");
    }

    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static class Holder {
        public static final RepeatInstallManager INSTANCE = new RepeatInstallManager();
    }
}
