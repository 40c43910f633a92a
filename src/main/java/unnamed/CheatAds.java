package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Substitute ad unit per ad type for cheating users.
 */
public class CheatAds {
    public static final Map<String, AdUnit> units = new ConcurrentHashMap<>();

    public static boolean isReady() {
        return !units.isEmpty();
    }

    public static AdUnit getCheatUnit(String adType) {
        return adType == null ? null : units.get(adType);
    }
}
