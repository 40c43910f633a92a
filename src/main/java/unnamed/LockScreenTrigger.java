package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Fires when the user unlocks the screen. It shares the daily outer count (unlimited) and, once its
 * ad is ready, asks the post trigger for the post page.
 */
public class LockScreenTrigger extends AdTrigger {
    public static final String KEY = "lock_screen_trigger_key";

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startTrigger();
        }
    };

    public LockScreenTrigger(JSONObject config) {
        super(config);
    }

    @Override
    public void parseConfig(@NonNull JSONObject config) {
    }

    @Override
    public void onRegister() {
        AppContext.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public void onUnregister() {
        AppContext.context.unregisterReceiver(receiver);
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
        sendLocalBroadcast();
    }

    @Override
    public String getTriggerKey() {
        return KEY;
    }
}
