/*
 * Wraps an SDK interstitial. The constructor copies the SDK position id and eCPM into the ad data.
 * showAd registers this object as the SDK interaction listener and then shows the ad. Each SDK
 * callback records a timing event and forwards to whichever of the loader listener, page event
 * listener and close callback are set.
 */
package unnamed;

import android.app.Activity;

import com.tencent.klevin.ads.ad.BaseAd;
import com.tencent.klevin.ads.ad.InterstitialAd;

/**
 * Interstitial loaded by the SDK. Its show events go to every listener set on it.
 */
public class InterstitialAdHolder extends InterstitialLoadResult implements BaseAd.InteractionListener {
    public final InterstitialAd ad;
    /** Set by AdBridgeLoader. */
    public AdLoaderListener listener;
    /** Set by the pages that show a cached interstitial. */
    public AdEventListener eventListener;
    /** Told when the ad is gone (closed or failed to show). */
    public AdCloseCallback adCloseListener;

    public InterstitialAdHolder(InterstitialAd ad, String adSource) {
        super("interstitial");
        this.ad = ad;
        this.source = adSource;
        this.adId = String.valueOf(ad.posId);
        this.cpm = ad.getECPM();
    }

    @Override
    public void showAd(Activity activity) {
        // The listener is attached before show so that the show, click and close callbacks of this
        // display reach this holder.
        ad.setListener(this);
        ad.show(activity);
    }

    @Override
    public void onAdShow() {
        recordFullAdEvent("TIME_AD_SHOW");
        if (listener != null) listener.onAdShow(this);
        if (eventListener != null) eventListener.onAdShow(this);
    }

    @Override
    public void onAdClick() {
        recordFullAdEvent("TIME_AD_CLICK");
        if (listener != null) listener.onAdClick(this);
        if (eventListener != null) eventListener.onAdClick(this);
    }

    @Override
    public void onAdClosed() {
        recordFullAdEvent("TIME_AD_CLOSE");
        if (listener != null) listener.onAdClose(this);
        if (eventListener != null) eventListener.onAdClose(this);
        if (adCloseListener != null) adCloseListener.onAdClose(this);
    }

    @Override
    public void onAdError(int code, String msg) {
        // Show errors record no timing event. The close callback still fires, so whatever waits
        // for the ad to go away is released either way.
        if (listener != null) listener.onVideoError(this, msg);
        if (eventListener != null) eventListener.onAdShowError(this, code, msg);
        if (adCloseListener != null) adCloseListener.onAdClose(this);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad itself is released.
        super.destroy();
        ad.destroy();
    }
}
