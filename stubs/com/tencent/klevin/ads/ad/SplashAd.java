// Stand-in for the Klevin ad SDK: splash ad, shown into the splash page's container.
package com.tencent.klevin.ads.ad;

import android.graphics.Color;

public class SplashAd extends BaseAd {
    SplashAd(long posId) {
        super(posId, "Splash", Color.rgb(0x6A, 0x1B, 0x9A));
    }

    public static void load(SplashAdRequest request, SplashAdLoadListener listener) {
        deliver(request.posId, () -> listener.onAdLoaded(new SplashAd(request.posId)), listener::onAdLoadError);
    }

    public interface SplashAdLoadListener {
        void onAdLoadError(int code, String msg);

        void onAdLoaded(Object ad);

        void onTimeOut();
    }
}
