package unnamed;

import android.content.Intent;

/**
 * Starts a service of the app; a start the system refuses (a background start on Android 8+) is
 * logged and dropped.
 */
public class ServiceUtils {
    public static void startService(Intent intent) {
        try {
            AppContext.application.startService(intent);
        } catch (Exception e) {
            Logger.error("service_utils", e);
        }
    }
}
