package unnamed;

import android.content.res.Resources;

import com.power.cjsddsx1o0n7.R;

/**
 * Splash-count report: once privacy is accepted the splash counts its shows
 * (sp_replaceiconhelper_splash_count) and iconTask reports when maxSplashCount is reached.
 * Settings: splash_icon_report_enabled and splash_icon_report_max.
 */
public class ReportManager {

    public final Config config = new Config();
    public final SplashIconCheckTask iconTask = new SplashIconCheckTask(this);

    private ReportManager() {
        Resources res = AppContext.application.getResources();
        config.enabled = res.getBoolean(R.bool.splash_icon_report_enabled);
        config.maxSplashCount = res.getInteger(R.integer.splash_icon_report_max);
    }

    public static boolean isEnabled() {
        return AppContext.isAgreed();
    }

    public static ReportManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Config {
        public boolean enabled;
        public int maxSplashCount;
    }

    private static class Holder {
        static final ReportManager INSTANCE = new ReportManager();
    }
}
