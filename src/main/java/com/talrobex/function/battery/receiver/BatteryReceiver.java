/*
 * Keeps the latest battery level as a percentage and the plug state in static fields that all
 * callers share. register is synchronized and does nothing once instance is set. It registers one
 * receiver on the application context and feeds it the current sticky battery broadcast, so the
 * values are filled without waiting for a change. unregister drops the receiver so register can
 * run again.
 */
package com.talrobex.function.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Keeps the last battery level and plug state.
 */
public class BatteryReceiver extends BroadcastReceiver {

    public static BatteryReceiver instance;
    public static Context registeredContext;
    public static int level = -1;
    public static int plugged;

    public static synchronized void register(Context context) {
        if (instance != null) {
            return;
        }
        instance = new BatteryReceiver();
        registeredContext = context.getApplicationContext();
        Intent sticky = registeredContext.registerReceiver(instance, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            instance.onReceive(registeredContext, sticky);
        }
    }

    public static synchronized void unregister() {
        if (instance == null) {
            return;
        }
        // Any exception from unregistering is swallowed, so instance is cleared either way.
        try {
            registeredContext.unregisterReceiver(instance);
        } catch (Exception ignore) {
        }
        instance = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // The level is turned into a percentage with integer division: raw 45 of scale 50 gives
        // 90, and raw 1 of 3 gives 33. A missing level or a scale at or below zero leaves -1.
        level = raw < 0 || scale <= 0 ? -1 : raw * 100 / scale;
        // 0 means running on battery, which is also the value used when the extra is missing.
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }
}
