package unnamed;

import com.talrobex.ad.cache.AdBridgeLoader;

import java.util.Collections;
import java.util.List;

/**
 * Two roles: with a loader, the show bridge set on splash ads; without one, the load listener of a
 * splash request (the ad comes back as a one-item list).
 */
public class SplashListener extends AdLoaderListener implements AdListener<SplashLoadResult> {
    public SplashListener() {
        super(null);
    }

    public SplashListener(AdBridgeLoader loader) {
        super(loader);
    }

    @Override
    public void onSuccess(SplashLoadResult ad) {
        onSplashAdLoad(Collections.singletonList(ad));
    }

    public void onSplashAdLoad(List<SplashLoadResult> ads) {
        Logger.log("ad_log", "splash loaded: " + ads);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("ad_log", "splash load error " + code + ": " + message);
    }
}
