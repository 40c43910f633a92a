package unnamed;

import com.power.cjsddsx1o0n7.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Outer pop config (res/raw/outer_pop_config.json): builds the triggers from their JSON by key,
 * registers those that can trigger and hands them out. Also holds the daily count that the
 * unlimited triggers share and the last time the post page was shown.
 */
public class ConfigManager {
    public static final String POST_TRIGGER_KEY = "post_trigger_key";

    private static ConfigManager instance;

    public final Map<String, AdTrigger> triggers = new ConcurrentHashMap<>();
    /** Left shows today of all unlimited triggers, stored like a trigger's left times. */
    public int allLeftTimes;
    /** elapsedRealtime of the last post page show; 0 means never. */
    public long lastShowTime;
    public boolean loadTwoBanners;
    public boolean showIconName;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            instance.load(readConfig());
        }
        return instance;
    }

    public static JSONObject readConfig() {
        try (InputStream in = AppContext.context.getResources().openRawResource(R.raw.outer_pop_config);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (Exception e) {
            Logger.log("general_ad", "read outer config failed " + e);
            return new JSONObject();
        }
    }

    /**
     * Left times stored as count * 1000 + day of year; another day's value, or none, gives max.
     */
    public static int readLeftTimes(String key, int max) {
        int val = SharedPrefs.getInt(key, 0, "sp_mm_ad_times");
        int day = val % 1000;
        return val != 0 && day == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? (val - day) / 1000 : max;
    }

    public void load(JSONObject config) {
        allLeftTimes = readLeftTimes("outer_show_window_all_times", config.optInt("max_all_times", 0));
        loadTwoBanners = config.optBoolean("load_two_banners", false);
        showIconName = config.optBoolean("show_icon_name", false);
        JSONObject triggerConfigs = config.optJSONObject("triggers");
        if (triggerConfigs == null) {
            return;
        }
        for (Iterator<String> keys = triggerConfigs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject json = triggerConfigs.optJSONObject(key);
            if (json == null) {
                continue;
            }
            AdTrigger trigger = POST_TRIGGER_KEY.equals(key) ? new PostPopTrigger(json)
                    : LockScreenTrigger.KEY.equals(key) ? new LockScreenTrigger(json) : null;
            if (trigger == null) {
                continue;
            }
            triggers.put(key, trigger);
            if (trigger.canTrigger()) {
                AdLoadScheduler.runOnUiThread(trigger::register);
            }
        }
    }

    public AdTrigger get(String key) {
        return triggers.get(key);
    }

    public AdTrigger getTrigger(String key) {
        return get(key);
    }

    /**
     * Called when the post page was opened for a trigger type: that trigger's show is counted too
     * (the post trigger counts its own through PostAdConfigTask).
     */
    public void refresh(String triggerType) {
        AdTrigger trigger = triggerType == null || POST_TRIGGER_KEY.equals(triggerType) ? null : get(triggerType);
        if (trigger != null) {
            AdTrigger.scheduler.execute(new PostAdConfigTask(trigger));
        }
    }
}
