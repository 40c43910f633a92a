package unnamed;

import com.talrobex.battery.SplashActivity;

/**
 * Background part of the start after privacy: reports the channel and version attributes.
 */
public class AppStartTask implements Runnable {
    public final SplashActivity activity;

    public AppStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventTracker tracker = EventTracker.getInstance();
        tracker.reportAttribute("channel", ChannelUtils.getChannel());
        tracker.reportAttribute("version", AppContext.appInfo == null ? "" : AppContext.appInfo.versionName);
    }
}
