/*
 * Opens the post page on request. onRegister hooks a local receiver to ACTION_POST_TRIGGER, and
 * onUnregister removes it. A request built by buildTriggerIntent carries the asking trigger's key
 * and an update flag. The receiver stores both in volatile fields and calls startTrigger. showAd
 * later passes those values to BaseGeneralPostActivity. initTrigger adds the left-times and
 * interval checks to preConditions.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;

import org.json.JSONObject;

/**
 * The "post_trigger_key" trigger. Other triggers ask for the post page with a local broadcast
 * (AdTrigger.sendLocalBroadcast); this trigger then finds or loads the post ad and opens
 * BaseGeneralPostActivity for the asking trigger's type. Its left times are its own, per day.
 */
public class PostPopTrigger extends AdTrigger {
    public static final String ACTION_POST_TRIGGER = "action_post_pop_trigger";

    /**
     * Written by the receiver and read by showAd; volatile makes the latest write visible to
     * whichever thread runs showAd.
     */
    public volatile String triggerType;
    public volatile boolean needUpdateConfig;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast overwrites both fields. A missing type extra gives null, and a
            // missing flag gives false.
            triggerType = intent.getStringExtra("extra_trigger_type");
            needUpdateConfig = intent.getBooleanExtra("extra_need_update_config", false);
            startTrigger();
        }
    };

    public PostPopTrigger(JSONObject config) {
        super(config);
    }

    /**
     * These extra keys must match the ones onReceive reads, or the receiver sees null and false.
     */
    public static Intent buildTriggerIntent(String triggerKey, boolean needUpdateConfig) {
        Intent intent = new Intent(ACTION_POST_TRIGGER);
        intent.putExtra("extra_trigger_type", triggerKey);
        intent.putExtra("extra_need_update_config", needUpdateConfig);
        return intent;
    }

    @Override
    public void parseConfig(@NonNull JSONObject config) {
    }

    @Override
    public boolean isUnlimited() {
        // The trigger is never unlimited, so its own left times always bound it.
        return false;
    }

    @Override
    public void onRegister() {
        // A LocalBroadcastManager broadcast reaches only receivers in this process. This same
        // receiver object must be passed to unregisterReceiver in onUnregister.
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(receiver, new IntentFilter(ACTION_POST_TRIGGER));
    }

    @Override
    public void onUnregister() {
        LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(receiver);
    }

    @Override
    public void initTrigger() {
        preConditions.add(Condition.times(this));
        preConditions.add(Condition.interval(this));
    }

    @Override
    public void onInit() {
    }

    @Override
    public void showAd() {
        BaseGeneralPostActivity.launchWithTrigger(triggerType, needUpdateConfig);
    }

    @Override
    public String getTriggerKey() {
        return ConfigManager.POST_TRIGGER_KEY;
    }
}
