package unnamed;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * What the ad engine asks of the app: unit ids, rules, configs, timing samples and stat sinks.
 */
public interface AdEngineListener {
    boolean isForeground();

    List<AdUnit> getAdIds(String adType);

    void recordAdShowTime(AdData data);

    boolean isPreloadEnabled(String scene);

    JSONObject getStrategyConfig();

    long getInstallTime();

    boolean isDebugMode();

    String getOAID();

    void saveStat(String key, String data);

    /** A hierarchy stat event; goes to saveStat. */
    default void onEvent(String key, String data) {
        saveStat(key, data);
    }

    long getLocalAdAverageTime(String type, int count);

    long getFirstLocalAdTime(String type);

    Map<String, AdRule> getAdRules();

    void saveLocalAdTime(String adTypeName, long newTime);

    boolean isLockScreenBanner(String posId);

    void checkRepeatInstall(boolean isFirstStart);

    JSONObject getTestConfig();

    boolean isBannerAdPosition(String adPos);

    void onAdDismissed(AdData data);

    void reportClickEvent(AdData data);

    void reportShowEvent(AdData data);

    JSONObject getRemoteConfig();

    JSONObject getExperimentConfig();

    JSONObject getLocalConfig();
}
