/*
 * Adapts one SDK splash ad to SplashLoadResult and takes the SDK's interaction events itself. Each
 * event goes first to listener, then to adCallback; either may be null and is then skipped. An
 * error reaches adCallback as a dismiss, the same as a close, so the page moves on in both cases.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.klevin.ads.ad.BaseAd;
import com.tencent.klevin.ads.ad.SplashAd;

/**
 * Splash ad loaded by the SDK, shown into the splash page's container.
 */
public class SplashAdWrapper extends SplashLoadResult implements BaseAd.InteractionListener {
    public final SplashAd ad;
    /** Set by AdBridgeLoader. */
    public SplashListener listener;
    /** Set by the splash page: show, click, and dismiss (closed, skipped or failed). */
    public SplashAdListener adCallback;

    /**
     * Takes the ad id from the SDK position id and the price from its eCPM.
     */
    public SplashAdWrapper(SplashAd ad) {
        this.ad = ad;
        this.adId = String.valueOf(ad.posId);
        this.cpm = ad.getECPM();
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // The listener is set before show so events raised while showing reach this wrapper.
        ad.setListener(this);
        ad.show(container);
    }

    @Override
    public void onAdShow() {
        if (listener != null) listener.onAdShow(this);
        if (adCallback != null) adCallback.onAdShow(this);
    }

    @Override
    public void onAdClick() {
        if (listener != null) listener.onAdClick(this);
        if (adCallback != null) adCallback.onAdClick(this);
    }

    /**
     * A skip goes only to listener; adCallback gets nothing here.
     */
    @Override
    public void onAdSkip() {
        if (listener != null) listener.onAdSkip(this);
    }

    @Override
    public void onAdClosed() {
        if (listener != null) listener.onAdClose(this);
        if (adCallback != null) adCallback.onAdDismiss(this);
    }

    @Override
    public void onAdError(int code, String msg) {
        if (listener != null) listener.onVideoError(this, msg);
        if (adCallback != null) adCallback.onAdDismiss(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        ad.destroy();
    }
}
