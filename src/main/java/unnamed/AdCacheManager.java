package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ad strategy of the app: rules per position, bidding and cpm settings, request timeouts, splash
 * and double-ad switches, and the pre/post ads handed from a preloader to the process-ad page.
 */
public class AdCacheManager {
    public static final AdCacheManager instance = new AdCacheManager();

    public final Config config = new Config();

    public boolean adMatchLock;
    public boolean adMatchOuter;
    public boolean adMatchInner;
    public boolean replaceAdEnable;
    public boolean biddingEnabled;

    public CpmConfig typeCpmConfig;
    public CpmConfig globalCpmConfig;
    public CpmConfig defaultCpmConfig;
    public BiddingConfig biddingConfig;

    /**
     * Request timeout of one waterfall group in milliseconds, front (user waiting) and background.
     */
    public long frontAdReqTimeout = 5000L;
    public long bgAdReqTimeout = 15000L;
    public int junkUserReqLastGroupCount = 1;

    /**
     * Splash wait in milliseconds.
     */
    public long splashTimeout = 5000L;
    /**
     * 1 = a second (fallback) splash is loaded after the first one shows.
     */
    public int splashDouble;

    public final Map<String, AdData> preAdCache = new ConcurrentHashMap<>();
    public final Map<String, AdData> postAdCache = new ConcurrentHashMap<>();

    /**
     * The rule of a position, from the engine listener's rules; null when none.
     */
    public AdRule getPostConfig(String posId) {
        AdEngineListener listener = AdEngine.Holder.INSTANCE.listener;
        if (listener == null || posId == null) {
            return null;
        }
        Map<String, AdRule> rules = listener.getAdRules();
        return rules == null ? null : rules.get(posId);
    }

    public AdRule getRule(String posId) {
        return getPostConfig(posId);
    }

    public boolean hasTypeCpmConfig(String adType) {
        return typeCpmConfig != null && typeCpmConfig.triggerCpms.containsKey(adType);
    }

    public boolean hasGlobalCpmConfig() {
        return globalCpmConfig != null;
    }

    public long getSplashEffectiveTime() {
        return AdConfigHolder.InstanceHolder.INSTANCE.getSplashEffectiveTime();
    }

    public long getCommonEffectiveTime() {
        return AdConfigHolder.InstanceHolder.INSTANCE.getCommonEffectiveTime();
    }

    /**
     * When the engine listener allows preloading the splash position, starts a background load
     * of a splash ad if none is cached, and returns true.
     */
    public boolean loadAdsInAdvance() {
        AdEngineListener listener = AdEngine.Holder.INSTANCE.listener;
        if (listener == null || !listener.isPreloadEnabled("app_start_splash")) {
            return false;
        }
        AdCache.InstanceHolder.INSTANCE.refillIfEmpty("advance", null, "splash");
        return true;
    }

    public boolean hasPreAd(String posId) {
        return isUsable(preAdCache.get(posId));
    }

    public boolean hasPostAd(String posId) {
        return isUsable(postAdCache.get(posId));
    }

    private static boolean isUsable(AdData ad) {
        return ad != null && ad.isValid();
    }

    public static class Config {
        /**
         * Seconds in the background after which a return to the app shows the splash again.
         */
        public long splashIntervalSeconds = 30L;
    }

    public static class Holder {
        public static final AdCacheManager INSTANCE = AdCacheManager.instance;
        public static final AdCacheManager instance = INSTANCE;
    }
}
