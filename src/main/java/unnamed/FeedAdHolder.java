package unnamed;

import android.app.Activity;

import com.tencent.klevin.ads.ad.BaseAd;
import com.tencent.klevin.ads.ad.NativeAd;

/**
 * Native (feed) ad loaded by the SDK. show renders its view and hands it to the listener to
 * place; a click may reload another ad in its place.
 */
public class FeedAdHolder extends NativeLoadResult implements BaseAd.InteractionListener {
    public final NativeAd ad;

    public FeedAdHolder(NativeAd ad, String adSource) {
        super("feed");
        this.ad = ad;
        this.source = adSource;
        this.adId = String.valueOf(ad.posId);
        this.cpm = ad.getECPM();
    }

    @Override
    public void show(Activity activity) {
        ad.setListener(this);
        adView = ad.getAdView(activity);
        if (listener != null) listener.onAdRender(this, adView);
    }

    @Override
    public boolean isFakeClickable() {
        return true;
    }

    @Override
    public void onAdShow() {
        if (listener != null) listener.onAdShow(this);
    }

    @Override
    public void onAdClick() {
        if (listener != null) listener.onAdClick(this);
    }

    @Override
    public void onAdClosed() {
        if (listener != null) listener.onAdClose(this);
    }

    @Override
    public void onAdError(int code, String msg) {
        if (listener != null) listener.onVideoError(this, msg);
    }

    @Override
    public void destroy() {
        super.destroy();
        ad.destroy();
    }
}
