// Stand-in for the Klevin ad SDK: reward video ad.
package com.tencent.klevin.ads.ad;

import android.graphics.Color;

public class RewardAd extends BaseAd {
    RewardAd(long posId) {
        super(posId, "Reward", Color.rgb(0xE6, 0x51, 0x00));
    }

    public static void load(RewardAdRequest request, RewardAdLoadListener listener) {
        deliver(request.posId, () -> {
            RewardAd ad = new RewardAd(request.posId);
            listener.onAdLoaded(ad);
            listener.onVideoPrepared(ad);
        }, listener::onAdLoadError);
    }

    public interface RewardAdLoadListener {
        void onAdLoadError(int code, String msg);

        void onAdLoaded(Object ad);

        void onVideoPrepared(RewardAd ad);
    }
}
