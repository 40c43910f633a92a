package unnamed;

/**
 * Sends ad requests to the SDK adapter (the only one is KlevinAdLoader).
 */
public class AdDispatcher {
    public static final AdDispatcher instance = new AdDispatcher();

    public AdLoader loader = new KlevinAdLoader();

    /**
     * Loads one ad of adType through the loader method of its kind; the ad comes back marked with
     * that type. An unknown type fails with -1.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(final String adType, AdRequestParam request, final AdListener<AdData> listener) {
        AdListener typed = new AdListener<AdData>() {
            @Override
            public void onSuccess(AdData ad) {
                ad.adTypeName = adType;
                listener.onLoaded(ad);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFailed(code, msg);
            }
        };
        switch (adType == null ? "" : adType) {
            case "feed":
            case "small_feed":
                loader.loadFeed(request, typed);
                break;
            case "interstitial":
            case "full_screen_interstitial":
                loader.loadInterstitial(request, typed);
                break;
            case "full_screen_video_ad":
                loader.loadFullScreenVideo(request, typed);
                break;
            case "reward_video":
                loader.loadRewardVideo(request, typed);
                break;
            case "splash":
                loader.loadSplash(request, typed);
                break;
            case "stream":
                loader.loadStream(request, typed);
                break;
            default:
                listener.onFailed(-1, "unknown ad type " + adType);
        }
    }
}
