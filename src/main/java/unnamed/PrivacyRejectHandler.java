package unnamed;

import com.talrobex.battery.SplashActivity;
import com.talrobex.function.splash.BaseSplashActivity;

/**
 * The user declined the privacy terms: nothing is stored and no SDK is started; the splash goes on
 * without consent (no ad), asks for the missing permissions as a first run does and then routes.
 * The panel comes back on the next launch.
 */
public class PrivacyRejectHandler implements Runnable {
    public final SplashActivity activity;

    public PrivacyRejectHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("splash_page", "privacy rejected");
        BaseSplashActivity.requestPermissionsIfNeeded(activity);
    }
}
