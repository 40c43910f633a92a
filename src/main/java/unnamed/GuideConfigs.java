package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Guide overlay configs per ad type: a first and a second config, picked by whether the ad was
 * loaded preferring bidding.
 */
public class GuideConfigs {

    public static class GuideConfig {
    }

    public static class GuideConfigGroup {
        public GuideConfig first;
        public GuideConfig second;
    }

    public static class GuideConfigRegistry {
        public static final GuideConfigRegistry instance = new GuideConfigRegistry();
        public final Map<String, GuideConfigGroup> groups = new ConcurrentHashMap<>();
    }
}
