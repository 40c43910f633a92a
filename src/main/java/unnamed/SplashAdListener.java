package unnamed;

import android.view.View;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.battery.SplashActivity;

/**
 * Listener of the splash ad. Made with the page, it is the splash loader's load listener; made
 * without, it gets what one shown splash ad does (SplashAdWrapper.adCallback).
 */
public class SplashAdListener extends AdBridgeLoader.AdLoadListener {
    public final SplashActivity activity;

    public SplashAdListener() {
        this(null);
    }

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onAdShow(SplashLoadResult ad) {
    }

    public void onAdClick(SplashLoadResult ad) {
    }

    public void onAdDismiss(SplashLoadResult ad) {
    }

    /** The ad shrinks into the click-eye window; view is its view. */
    public void onClickEye(SplashLoadResult ad, View view) {
    }
}
