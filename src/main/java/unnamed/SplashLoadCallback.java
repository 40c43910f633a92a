package unnamed;

/**
 * Load callback of a splash ad shown as a click-eye window; host holds that window's container.
 */
public class SplashLoadCallback implements SplashClickEyeManager.AdLoadCallback {
    public final SplashClickEyeHolder host;

    public SplashLoadCallback(SplashClickEyeHolder host) {
        this.host = host;
    }
}
