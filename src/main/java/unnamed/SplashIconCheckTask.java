package unnamed;

/**
 * Reports once, when the splash count reaches the configured maximum, how many days it took since
 * the first splash.
 */
public class SplashIconCheckTask {

    public final ReportManager manager;

    public SplashIconCheckTask(ReportManager manager) {
        this.manager = manager;
    }

    public void check() {
        int count = SharedPrefs.getInt("sp_replaceiconhelper_splash_count", 0);
        if (count < manager.config.maxSplashCount || SharedPrefs.getBoolean("sp_replaceiconhelper_reported", false)) {
            return;
        }
        long first = SharedPrefs.getLong("sp_replaceiconhelper_splash_time", System.currentTimeMillis());
        long days = (System.currentTimeMillis() - first) / 86400000L;
        EventTracker.getInstance().track("hide_icon", "splash_" + count + "_day_" + days);
        SharedPrefs.putBoolean("sp_replaceiconhelper_reported", true, null);
    }
}
