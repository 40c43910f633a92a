package unnamed;

/**
 * Runs when a splash is created: the first one stores the install time the ad config reads.
 */
public class SplashInitializer {
    public static void init() {
        if (SharedPrefs.getLong("indtalled_time", -1L) <= 0L) {
            long time;
            try {
                time = AppContext.application.getPackageManager()
                        .getPackageInfo(AppContext.application.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                time = 0L;
            }
            SharedPrefs.putLong("indtalled_time", time > 0L ? time : System.currentTimeMillis(), null);
        }
    }
}
