package unnamed;

import com.talrobex.battery.SplashActivity;

/**
 * Result of the splash ad load: the ad is kept on the page and shown at once while the page is in
 * front (else on resume); with no ad the progress stops and the page routes on.
 */
public class SplashAdCallback implements AdListener<AdData> {
    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AdData ad) {
        activity.newAdData = ad;
        if (activity.resumed) {
            activity.showAd(ad, true);
        }
    }

    @Override
    public void onError(int code, String msg) {
        Logger.debug("splash_page", "splash ad failed: ", code, msg);
        if (activity.processView != null) {
            activity.processView.stopProgress();
        }
        activity.onAnimationEndWithoutAd();
    }
}
