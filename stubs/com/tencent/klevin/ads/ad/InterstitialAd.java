// Stand-in for the Klevin ad SDK: interstitial ad.
package com.tencent.klevin.ads.ad;

import android.graphics.Color;

public class InterstitialAd extends BaseAd {
    InterstitialAd(long posId) {
        super(posId, "Interstitial", Color.rgb(0x15, 0x65, 0xC0));
    }

    public static void load(InterstitialAdRequest request, InterstitialAdLoadListener listener) {
        deliver(request.posId, () -> listener.onAdLoaded(new InterstitialAd(request.posId)), listener::onAdLoadError);
    }

    public interface InterstitialAdLoadListener {
        void onAdLoadError(int code, String msg);

        void onAdLoaded(Object ad);
    }
}
