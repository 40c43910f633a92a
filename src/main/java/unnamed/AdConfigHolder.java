package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-user waterfall config: the ad unit groups per ad type for users with a remaining quota
 * (adPosMap), new users (frontAdTypeMap) and everyone else (adTypeMap), cache lifetimes, minimum
 * cpm to cache and the outer double-interstitial switch. Until initialized is set, AdCache takes
 * the units from the engine listener's getAdIds.
 */
public class AdConfigHolder {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static final InstanceHolder holder = new InstanceHolder();

    public volatile boolean initialized;

    public final Map<String, List<List<AdUnit>>> adPosMap = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, List<List<AdUnit>>> frontAdTypeMap = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, List<List<AdUnit>>> adTypeMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Shows left per ad type for the adPosMap units.
     */
    public final Map<String, Integer> showQuota = Collections.synchronizedMap(new HashMap<>());

    public FrontAdTypeConfig frontAdTypeConfig;
    public MinCpmConfig frequencyConfig;
    public MinCpmConfig dayConfig;
    public MinCpmConfig adExtraConfig;

    /**
     * Cache lifetimes in milliseconds; 0 switches caching off.
     */
    public long splashEffectiveTime = 30 * 60 * 1000L;
    public long commonEffectiveTime = 30 * 60 * 1000L;
    /**
     * Days after install during which frontAdTypeMap applies.
     */
    public int newUserDays = 1;
    public boolean junkUserFilter;
    /**
     * 1 = the outer post page shows a second interstitial.
     */
    public int outerInterstitialDouble;

    public long getSplashEffectiveTime() {
        return splashEffectiveTime;
    }

    public long getCommonEffectiveTime() {
        return commonEffectiveTime;
    }

    public boolean isJunkUser() {
        return junkUserFilter;
    }

    public boolean hasRemainingShowQuota(String adType) {
        Integer left = adType == null ? null : showQuota.get(adType);
        return left != null && left > 0;
    }

    public boolean isWithinDayWindow() {
        long installTime = SharedPrefs.getLong("indtalled_time", -1L);
        return installTime > 0 && System.currentTimeMillis() - installTime < newUserDays * DAY_MILLIS;
    }

    /**
     * Minimum cpm per ad type a bidding ad needs to be cached.
     */
    public static class MinCpmConfig {
        public final Map<String, Integer> minCpm = new HashMap<>();

        public int getMinCpm(String adType) {
            Integer cpm = minCpm.get(adType);
            return cpm == null ? 0 : cpm;
        }
    }

    public static class InstanceHolder {
        public static final AdConfigHolder INSTANCE = new AdConfigHolder();
        public static final AdConfigHolder instance = INSTANCE;
    }
}
