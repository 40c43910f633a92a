/*
 * A start-only service that registers BatteryReceiver with the application context on every start.
 * register returns early once a receiver exists, so repeated starts add none. isEnabled reads a
 * preference that counts as true while unset.
 */
package com.talrobex.function.battery;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrobex.function.battery.receiver.BatteryReceiver;

import unnamed.SharedPrefs;

/**
 * Keeps the battery state up to date while it runs.
 */
public abstract class BaseBatteryPowerService extends Service {

    public static boolean isEnabled() {
        return SharedPrefs.getBoolean("sp_battery_power_service_enabled", true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BatteryReceiver.register(getApplicationContext());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
