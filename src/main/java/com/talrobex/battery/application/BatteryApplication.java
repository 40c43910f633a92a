/*
 * Sets up process-wide state when the app attaches: it installs MultiDex, routes stats events to
 * EventTracker, gives AppContext an OAID provider and the app's identity, and rebuilds Logger's
 * printer list around one console printer. It then hands off to AppInitializer.attach, and
 * onCreate later registers status tracking and starts services through
 * AppInitializer.initServices. onTerminate unregisters the battery and daemon receivers.
 * hasAcceptedPrivacy reads AppContext.appInfo, so it needs attachBaseContext to have run first.
 */
package com.talrobex.battery.application;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.talrobex.battery.business.daemon.DaemonConfigModule;
import com.talrobex.function.battery.receiver.BatteryReceiver;
import com.talrobex.function.msa.OaidHelper;
import com.qq.e.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AppContext;
import unnamed.AppEnvironment;
import unnamed.AppInfo;
import unnamed.AppInitializer;
import unnamed.AppStatusTracker;
import unnamed.EventTracker;
import unnamed.GlobalProvider;
import unnamed.StatistConfig;
import unnamed.LogFormatter;
import unnamed.LogPrinter;
import unnamed.LogStorage;
import unnamed.Logger;
import unnamed.ProviderFactory;
import unnamed.RuntimeFlags;
import unnamed.SharedPrefs;
import unnamed.StatEvents;
import unnamed.ValueFunction;

public class BatteryApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 主要是添加下面这句代码来解决方法数超过 65535 的问题
        MultiDex.install(base);
        // The app name is read from the base context's resources and stored in AppInfo below.
        String appName = base.getString(R.string.app_name);
        // Each stats event is logged under "statist_guide_ad" and then forwarded to EventTracker
        // as a GuideEvent carrying the same category, action, label and params.
        StatistConfig.timesCallback = (category, action, label, params) -> {
            Logger.log("statist_guide_ad", "try statist", category, action, label, params);
            EventTracker.getInstance().trackGuideEvent(new StatEvents.GuideEvent(category, action, label, params));
        };
        // The OAID is not read here; the lookup runs only when a caller applies the function, and
        // its input is ignored.
        ValueFunction<Void, String> oaidProvider = ignored -> OaidHelper.getInstance().getOaid();
        AppContext.application = this;
        // appInfo serves as the initialized flag: it is null only before the first run, so a
        // second run throws here.
        if (AppContext.appInfo != null) {
            throw new IllegalStateException("Global can't be init twice.");
        }
        AppContext.oaidProvider = oaidProvider;
        AppContext.appInfo = new AppInfo(151, "1.1", "com.power.cjsddsx1o0n7", "wandoujia", appName, 0);
        AppContext.config = new AppEnvironment();
        // From here on, ActivityTracker receives lifecycle events for every activity, including
        // those created before onCreate returns.
        registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);

        Logger.enabled = true;
        Logger.defaultTag = "battery";
        Logger.storage = new LogStorage.Default(this);
        List<LogPrinter> printers = Logger.printers;
        // A non-empty list is cleared, so the printer list is rebuilt from scratch on each attach.
        if (printers != null && !printers.isEmpty()) {
            Logger.printers.clear();
        }
        Logger.formatter = new LogFormatter.Default();
        // The console printer only gets ERROR level.
        LogPrinter.Console consolePrinter = new LogPrinter.Console(Logger.Level.ERROR);
        // The clear above does not create a list, so a null list is replaced with an empty one
        // here.
        if (Logger.printers == null) {
            Logger.printers = new ArrayList<>();
        }
        // 同类型的打印器只添加一次
        boolean notAdded = true;
        // The list is empty after the steps above, so no match is found and the console printer is
        // always added.
        for (LogPrinter printer : Logger.printers) {
            if (LogPrinter.Console.class.getName().equals(printer.getClass().getName())) {
                notAdded = false;
                break;
            }
        }
        if (notAdded) {
            Logger.printers.add(consolePrinter);
        }
        Logger.fileLogEnabled = false;
        Logger.consoleLogEnabled = true;

        // The provider is set before AppInitializer.attach, which is the last step of attach.
        GlobalProvider.instance = ProviderFactory.create();
        RuntimeFlags.mode = -1;
        AppInitializer.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Status tracking is registered in onCreate, while ActivityTracker was registered earlier,
        // during attach.
        registerActivityLifecycleCallbacks(AppStatusTracker.getInstance().lifecycleCallbacks);
        AppInitializer.initServices();
    }

    @Override
    public void onTerminate() {
        BatteryReceiver.unregister();
        try {
            // unregisterReceiver throws if the receiver was never registered; swallowing that
            // exception lets super.onTerminate still run.
            unregisterReceiver(DaemonConfigModule.receiver);
        } catch (Exception ignore) {
        }
        super.onTerminate();
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static boolean hasAcceptedPrivacy() {
        // Privacy counts as accepted when AppInfo says to skip the check, or when the stored code
        // in the "app" prefs is at least 1. A missing value reads as 0, which means not accepted.
        return AppContext.appInfo.skipPrivacyCheck() || SharedPrefs.getInt("sp_accept_lds_privacy_code", 0, "app") >= 1;
    }
}
