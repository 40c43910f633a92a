package unnamed;

/**
 * Loads one ad of a kind for a request; the result or the failure goes to the listener.
 */
public interface AdLoader {
    void loadFeed(AdRequestParam request, AdListener<NativeLoadResult> listener);

    void loadFullScreenVideo(AdRequestParam request, AdListener<FullScreenLoadResult> listener);

    void loadInterstitial(AdRequestParam request, AdListener<InterstitialLoadResult> listener);

    void loadRewardVideo(AdRequestParam request, AdListener<AdResult> listener);

    void loadSplash(AdRequestParam request, AdListener<SplashLoadResult> listener);

    void loadStream(AdRequestParam request, AdListener<ExpressAd> listener);
}
