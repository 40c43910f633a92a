/*
 * A started, unbound service that logs each start command and asks the system to recreate it.
 */
package com.talrobex.battery.business.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppContext;
import unnamed.Logger;

/**
 * The app's resident background service.
 */
public class TalrobexService extends Service {

    public static Intent createIntent() {
        return new Intent(AppContext.application, TalrobexService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("TalrobexService", "started");
        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
