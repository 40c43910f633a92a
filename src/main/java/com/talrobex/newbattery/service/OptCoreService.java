package com.talrobex.newbattery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;

import unnamed.AppContext;
import unnamed.Logger;

/**
 * Core background service; its state file exists while it runs.
 */
public class OptCoreService extends Service {

    public static File getStateFile() {
        return new File(AppContext.application.getFilesDir(), "opt_core_service.state");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            getStateFile().createNewFile();
        } catch (IOException e) {
            Logger.error("OptCoreService", e);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getStateFile().delete();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
