/*
 * Wraps an SDK RewardAd as an AdResult. show registers this wrapper as the ad's listener, and each
 * SDK callback is then passed on to up to three optional listeners, each null-checked. Show, click
 * and close also record a full-ad event time.
 */
package unnamed;

import android.app.Activity;

import com.tencent.klevin.ads.ad.BaseAd;
import com.tencent.klevin.ads.ad.RewardAd;

/**
 * Reward video loaded by the SDK. Its play events go to every listener set on it.
 */
public class RewardAdWrapper extends AdResult implements BaseAd.InteractionListener {
    public final RewardAd ad;
    /** Set by AdBridgeLoader. */
    public AdLoaderCallback listener;
    /** Set by the reward unlock page. */
    public RewardVideoInteractionListener interactionListener;
    /** Set by the clean-process ad page. */
    public ProcessAdResultListener eventListener;

    public RewardAdWrapper(RewardAd ad) {
        this.ad = ad;
        // The id and cpm are read once here, when the ad is wrapped.
        this.adId = String.valueOf(ad.posId);
        this.cpm = ad.getECPM();
    }

    @Override
    public void show(Activity activity) {
        // The listener is set before show so no event from the ad can arrive unheard.
        ad.setListener(this);
        ad.show(activity);
    }

    @Override
    public void onAdShow() {
        recordFullAdEvent("TIME_AD_SHOW");
        // Listeners are called in a fixed order: loader callback, then unlock page, then
        // clean-process page.
        if (listener != null) listener.onAdShow(this);
        if (interactionListener != null) interactionListener.onAdShow(this);
        if (eventListener != null) eventListener.onAdShow(this);
    }

    @Override
    public void onAdClick() {
        recordFullAdEvent("TIME_AD_CLICK");
        if (listener != null) listener.onAdClick(this);
        if (interactionListener != null) interactionListener.onAdClick(this);
        if (eventListener != null) eventListener.onAdClick(this);
    }

    @Override
    public void onReward() {
        if (listener != null) listener.onReward(this);
        // The unlock page hears video completion just before the reward. The clean-process
        // listener has no reward method and is not told.
        if (interactionListener != null) {
            interactionListener.onVideoComplete(this);
            interactionListener.onReward(this);
        }
    }

    @Override
    public void onAdClosed() {
        recordFullAdEvent("TIME_AD_CLOSE");
        if (listener != null) listener.onAdClose(this);
        if (interactionListener != null) interactionListener.onAdClose(this);
        if (eventListener != null) eventListener.onAdClose(this);
    }

    @Override
    public void onAdError(int code, String msg) {
        // Errors record no event time. ProcessAdResultListener handles an error as a close, so its
        // page moves on.
        if (listener != null) listener.onVideoError(this, msg);
        if (interactionListener != null) interactionListener.onVideoError(this, msg);
        if (eventListener != null) eventListener.onVideoError(this, msg);
    }

    @Override
    public void destroy() {
        // The wrapper's own cleanup runs first, then the SDK ad is destroyed.
        super.destroy();
        ad.destroy();
    }
}
