package unnamed;

import android.content.Intent;

/**
 * Starts the background services once per process.
 */
public class ServiceStarter {

    /** Pid of the process that last started the services. */
    public static long lastPid;

    public static void start(Intent intent) {
        try {
            AppContext.application.startService(intent);
        } catch (Exception e) {
            Logger.error("StartService", e);
        }
    }
}
