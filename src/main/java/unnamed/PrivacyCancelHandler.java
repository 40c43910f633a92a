package unnamed;

import com.talrobex.battery.SplashActivity;

/**
 * The user closed the privacy panel without an answer: nothing is stored and the splash closes
 * (the app is left); the panel comes back on the next launch.
 */
public class PrivacyCancelHandler implements Runnable {
    public final SplashActivity activity;

    public PrivacyCancelHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("splash_page", "privacy cancelled");
        activity.finish();
    }
}
