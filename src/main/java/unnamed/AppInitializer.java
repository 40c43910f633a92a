package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.talrobex.battery.application.BatteryApplication;
import com.talrobex.battery.business.daemon.DaemonConfigModule;
import com.talrobex.function.battery.receiver.BatteryReceiver;
import com.talrobex.function.msa.OaidHelper;
import com.umeng.message.PushAgent;

/**
 * App initialisation: attach hands the application to the globals; initServices starts the
 * services and SDKs once privacy is accepted (it is called at start and again on accept).
 */
public class AppInitializer {

    public static Application application;
    public static boolean servicesStarted;

    public static void attach(Application app) {
        application = app;
        AppContext.context = app;
        Contexts.appContext = app;
    }

    public static synchronized void initServices() {
        if (servicesStarted || application == null || !BatteryApplication.hasAcceptedPrivacy()) {
            return;
        }
        servicesStarted = true;
        AdManager.getInstance().init();
        OaidHelper.getInstance().initOAID(application, AppContext.config.certPrefix + ".cert.pem", true);
        PageTrackerHolder.tracker = new PageTracker();
        PushAgent.getInstance(application).onAppStart();
        PushSettings.enabled = true;
        BatteryReceiver.register(application);
        ConfigManager.getInstance();
        // The app-install settings are in once the services are: result pages may mark themselves from here on.
        ThreadPool.executor.execute(new ReadyRunnable(AppInstallConfig.Holder.INSTANCE));
        IntentFilter filter = new IntentFilter(DaemonConfigModule.ACTION_CONFIG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(DaemonConfigModule.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(DaemonConfigModule.receiver, filter);
        }
        Logger.info("AppInitializer", "services initialised");
    }
}
