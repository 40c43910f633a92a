package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad engine: holds the app's listener (its ids, rules and stats), the ad service that shields
 * positions, and loads single requests through the dispatcher.
 */
public class AdEngine {
    /** Ad type of each type id (a request's type). */
    static final List<String> AD_TYPES = Arrays.asList("", "feed", "interstitial", "splash", "reward_video",
            "full_screen_video_ad", "full_screen_interstitial", "stream", "small_feed");

    public static class Holder {
        public static final AdEngine INSTANCE = new AdEngine();
    }

    public AdEngineListener listener;
    public final AdService adService = new AdService();

    public int getAdTypeId(String adType) {
        return Math.max(AD_TYPES.indexOf(adType), 0);
    }

    /** Channel a feed request is sent on: its type id. */
    public int getChannelType(String adType) {
        return getAdTypeId(adType);
    }

    /** Loads the request's ad (its ad type, else its type id) and hands the result to callback. */
    public void load(AdRequestParam request, AdListener<AdData> callback) {
        String adType = request.adType != null ? request.adType
                : request.adTypeId > 0 && request.adTypeId < AD_TYPES.size() ? AD_TYPES.get(request.adTypeId) : null;
        AdDispatcher.instance.load(adType, request, callback);
    }

    /**
     * Shield service: while enabled, positions in removedPosIds have their ad removed
     * (isAdRemoved is true for them). Also the hierarchy stat sink.
     */
    public static class AdService {
        public boolean enabled = true;
        public final Set<String> removedPosIds = ConcurrentHashMap.newKeySet();

        public boolean isEnabled() {
            return enabled;
        }

        /** True when the position's ad is to be removed. */
        public boolean isAdRemoved(String posId) {
            return posId != null && removedPosIds.contains(posId);
        }

        public boolean isLockAd(String posId) {
            AdEngineListener l = Holder.INSTANCE.listener;
            return l != null && l.isLockScreenBanner(posId);
        }

        public boolean isOuterAd(String posId) {
            AdEngineListener l = Holder.INSTANCE.listener;
            return l != null && l.isBannerAdPosition(posId);
        }

        public void reportHierarchy(String key, String value) {
            AdEngineListener l = Holder.INSTANCE.listener;
            if (l != null) {
                l.onEvent(key, value);
            }
        }
    }
}
