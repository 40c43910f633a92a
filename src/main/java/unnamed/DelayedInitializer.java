package unnamed;

/**
 * Feature work started once the splash is done: the local battery-temperature and RAM checks,
 * once per process and only with privacy accepted.
 */
public class DelayedInitializer {
    public static void init() {
        if (LocalPushManager.initialized || !AppContext.isAgreed()) {
            return;
        }
        LocalPushManager.initialized = true;
        LocalPushManager.start();
    }
}
