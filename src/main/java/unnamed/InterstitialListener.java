package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Load listener of an interstitial request: the ad comes back as a one-item list.
 */
public class InterstitialListener implements AdListener<InterstitialLoadResult> {
    @Override
    public void onSuccess(InterstitialLoadResult ad) {
        onInterstitialAdLoad(Collections.<AdShowable>singletonList(ad));
    }

    public void onInterstitialAdLoad(List<AdShowable> ads) {
        Logger.log("ad_log", "interstitial loaded: " + ads);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("ad_log", "interstitial load error " + code + ": " + message);
    }
}
