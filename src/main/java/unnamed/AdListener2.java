/*
 * Callback contract for a native ad's life: load, error, render into a view, visibility and close.
 * EMPTY is one shared no-op implementation that callers can pass instead of null, so every
 * callback can be invoked without a null check.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.klevin.ads.ad.NativeAd;

public interface AdListener2 {
  /**
   * 空实现
   */
  AdListener2 EMPTY = new AdListener2() {
    @Override
    public void onViewVisible(View adView) {}

    @Override
    public void onAdLoaded(NativeAd ad) {}

    @Override
    public void onAdError(@Nullable NativeAd ad, int errorCode, String errorMsg) {}

    @Override
    public void onAdViewRendered(NativeAd ad, View adView) {}

    @Override
    public void onViewClosed(View adView) {}
  };

  void onViewVisible(View adView);

  void onAdLoaded(NativeAd ad);

  void onAdError(@Nullable NativeAd ad, int errorCode, String errorMsg);

  void onAdViewRendered(NativeAd ad, View adView);

  void onViewClosed(View adView);

}
