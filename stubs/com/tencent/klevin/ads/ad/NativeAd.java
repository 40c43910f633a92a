// Stand-in for the Klevin ad SDK: native (feed) ad; the app places its view, shown once attached.
package com.tencent.klevin.ads.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends BaseAd {
    NativeAd(long posId) {
        super(posId, "Native", Color.rgb(0x2E, 0x7D, 0x32));
    }

    @Override
    public View getAdView(Context context) {
        boolean fresh = view == null;
        View v = super.getAdView(context);
        if (fresh) {
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (listener != null) listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
        return v;
    }

    public static void load(NativeAdRequest request, NativeAdLoadListener listener) {
        deliver(request.posId, () -> {
            List<NativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(request.adCount, 1); i++) {
                ads.add(new NativeAd(request.posId));
            }
            listener.onAdLoaded(ads);
        }, listener::onAdLoadError);
    }

    public interface NativeAdLoadListener {
        void onAdLoadError(int code, String msg);

        void onAdLoaded(Object ads);
    }
}
