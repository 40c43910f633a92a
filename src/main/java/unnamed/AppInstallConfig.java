package unnamed;

/**
 * App-install pop settings. flag is set while a result page is open; ready once the settings are
 * in, which notifyReady tells whoever waits on the object.
 */
public class AppInstallConfig {
    public boolean flag;
    public boolean ready;

    public static class Holder {
        public static final AppInstallConfig INSTANCE = new AppInstallConfig();
    }

    public static void notifyReady(AppInstallConfig config) {
        synchronized (config) {
            config.notifyAll();
        }
    }
}
