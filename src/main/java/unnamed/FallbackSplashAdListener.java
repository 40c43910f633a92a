package unnamed;

import com.talrobex.battery.SplashActivity;

/**
 * Result of the second (fallback) splash load of a double splash: the ad waits on the page until
 * the first one is dismissed.
 */
public class FallbackSplashAdListener implements AdListener<AdData> {
    public final SplashActivity activity;

    public FallbackSplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AdData ad) {
        activity.fallbackAdData = ad;
    }

    @Override
    public void onError(int code, String msg) {
        Logger.debug("splash_page", "fallback splash failed: ", code, msg);
    }
}
