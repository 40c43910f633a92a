package unnamed;

import java.util.Map;

/**
 * The default rules per position, built once by AdConfigImpl.getAdRules.
 */
public class AdRuleCache {
    public static Map<String, AdRule> rules;
}
