package com.talrobex.battery.business.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SharedPrefs;

/**
 * Keep-alive settings: the receiver stores the switches a config update broadcast carries in the
 * "daemon_config_file" prefs.
 */
public class DaemonConfigModule {

    public static final String ACTION_CONFIG = "com.power.cjsddsx1o0n7.action.DAEMON_CONFIG";
    public static final String FILE = "daemon_config_file";

    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("silence_music")) {
                SharedPrefs.putBoolean("silence_music", intent.getBooleanExtra("silence_music", false), FILE);
            }
        }
    };
}
