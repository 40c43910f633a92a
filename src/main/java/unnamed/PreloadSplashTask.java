package unnamed;

import com.talrobex.battery.SplashActivity;

/**
 * Fills the splash ad cache in the background when caching is on for splash and none is cached.
 */
public class PreloadSplashTask implements Runnable {
    public final SplashActivity activity;

    public PreloadSplashTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!AdCache.isCacheUsable("splash")) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AdCache.InstanceHolder.INSTANCE.preloadAd("splash_preload", null, "splash");
            }
        });
    }
}
