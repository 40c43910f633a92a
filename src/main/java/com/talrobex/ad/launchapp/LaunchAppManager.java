package com.talrobex.ad.launchapp;

import java.util.concurrent.Executor;

import unnamed.EventTracker;
import unnamed.ThreadPool;

/**
 * First-start launch task: when enabled, reports the app's first launch on a worker thread.
 */
public class LaunchAppManager {
    public volatile boolean enabled;
    public Executor executor = ThreadPool.executor;
    public Runnable task = () -> EventTracker.getInstance().track("launch_app", "first_start");

    public static class Holder {
        public static final LaunchAppManager INSTANCE = new LaunchAppManager();
    }
}
