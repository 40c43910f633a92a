/*
 * Keeps one process-wide map from feature keys to string values copied out of a JSON config, and
 * looks a value up by an integer scan type. Until updateConfig has run, getConfigValue returns
 * null for every code.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeatureKeyMapper {

    /**
     * Shared static state with no synchronization; 9 is only the initial capacity, one slot per
     * key written below.
     */
    public static final Map<String, String> configMap = new HashMap<>(9);

    public static void updateConfig(JSONObject config) {
        // A null config leaves earlier values in place.
        if (config == null) {
            return;
        }

        // optString returns an empty string for an absent key, so after any non-null update all
        // nine keys are present, some possibly as "".
        configMap.put("power_saving", config.optString("power_saving"));
        configMap.put("deep_clean", config.optString("deep_clean"));
        configMap.put("trash_clean", config.optString("trash_clean"));
        configMap.put("phone_boost", config.optString("phone_boost"));
        configMap.put("cooling", config.optString("cooling"));
        configMap.put("notification_clean",config.optString("notification_clean"));
        configMap.put("wx_clean", config.optString("wx_clean"));
        configMap.put("apk_clean", config.optString("apk_clean"));
        configMap.put("lock_screen", config.optString("lock_screen"));
    }

    @Nullable
    public static String getConfigValue(int scanType) {
        // Maps a code to one key, e.g. 13 gives the "power_saving" value. Codes not listed here,
        // such as 2, give null.
        switch (scanType) {
            case 13:
                return configMap.get("power_saving");

            case 7:
                return configMap.get("deep_clean");

            case 3:
                return configMap.get("wx_clean");

            case 5:
                return configMap.get("phone_boost");

            case 6:
                return configMap.get("cooling");

            case 4:
                return configMap.get("notification_clean");

            case 12:
                return configMap.get("lock_screen");

            case 14:
                return configMap.get("apk_clean");

            case 1:
                return configMap.get("trash_clean");

            default:
                return null;
        }
    }
}
