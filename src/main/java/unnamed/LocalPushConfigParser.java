/*
 * Copies push thresholds, the interval and per-type styles from a JSON block into
 * LocalPushManager.config. It then starts LocalPushManager once privacy has been accepted. The
 * config name is "localPushConfig", and every call returns true.
 */
package unnamed;

import com.talrobex.battery.application.BatteryApplication;

import org.json.JSONObject;

public class LocalPushConfigParser extends BaseConfigParser {
    @Override
    public boolean parseConfig(boolean isFromJson, JSONObject json) {
        if (isFromJson && json != null) {
            Logger.log("local_push", json.toString());
            PushConfig config = LocalPushManager.config;
            // Absent keys get defaults, e.g. no "critical_temp" gives 35 and no "interval_time"
            // gives 30. Without JSON, the earlier values stay.
            config.criticalTemp = json.optInt("critical_temp", 35);
            config.criticalRam = json.optDouble("critical_ram", 85);
            config.criticalRubbish = json.optDouble("critical_rubbish", 1024);
            config.intervalTime = json.optInt("interval_time", 30);
            JSONObject style = json.optJSONObject("push_style");
            // Styles are reparsed only when push_style exists; a missing temp, ram or rubbish
            // entry passes null to parse.
            if (style != null) {
                config.tempStyle.parse(style.optJSONObject("temp"));
                config.ramStyle.parse(style.optJSONObject("ram"));
                config.rubbishStyle.parse(style.optJSONObject("rubbish"));
            }
        }

        // Runs even when no JSON arrived. The flag is set before start, so later calls do not
        // start it again.
        if (BatteryApplication.hasAcceptedPrivacy() && !LocalPushManager.initialized) {
            LocalPushManager.initialized = true;
            LocalPushManager.start();
        }

        return true;
    }

    @Override
    public String getConfigName() {
        return "localPushConfig";
    }
}
