package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bidding setup per ad type: the bidding sources and the price comparison timeout.
 */
public class BiddingConfig {
    public final SourceConfig sourceConfig = new SourceConfig();
    public final TimeoutConfig timeoutConfig = new TimeoutConfig();

    public static class SourceConfig {
        public final Map<String, List<AdSource>> sources = new HashMap<>();
    }

    public static class TimeoutConfig {
        /** Seconds per ad type; none or <= 0 means no timer. */
        public final Map<String, Long> timeouts = new HashMap<>();
    }

    /** One bidding unit: the SDK and its id. */
    public static class AdSource {
        public final int platform;
        public final String adId;

        public AdSource(int platform, String adId) {
            this.platform = platform;
            this.adId = adId;
        }
    }
}
