package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Trigger cpm per ad type: a waterfall group priced at or below it starts bidding, and a loaded ad
 * priced at or above it ends the price comparison early.
 */
public class CpmConfig {
    public final Map<String, Integer> triggerCpms = new HashMap<>();
    /** For types without their own entry. */
    public int defaultCpm;

    public int getTriggerCpm(String adType) {
        Integer cpm = triggerCpms.get(adType);
        return cpm == null ? defaultCpm : cpm;
    }

    /** The trigger cpm that applies now (the configured one). */
    public int getCurrentTriggerCpm(String adType) {
        return getTriggerCpm(adType);
    }
}
