package unnamed;

import android.view.View;

/**
 * Splash ad state: the ad shown as the click-eye window and its view.
 */
public class SplashManager {
    private static final SplashManager INSTANCE = new SplashManager();

    public SplashLoadResult clickEyeAd;
    public View clickEyeView;

    public static SplashManager getInstance() {
        return INSTANCE;
    }
}
