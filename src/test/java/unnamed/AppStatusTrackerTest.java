/*
 * Tests the hot-start splash rule. When a tracked page comes back to the foreground after the
 * splash interval, counted from the time stored in last_interstitial_splash_epoch, SplashActivity
 * is started with finish_without_route. Before each test the privacy code is set to 1 and the
 * interval to 3600 s, and leftSecondsAgo back-dates the stored time. Started intents are read from
 * Robolectric's shadow after idling the main looper, so posted work has run first. Excluded pages,
 * ad pages and the cold-start splash must open no splash, and finishAllActivities must finish and
 * forget every tracked page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qq.e.ads.PortraitADActivity;
import com.talrobex.battery.SplashActivity;
import com.talrobex.function.watchdog.keepalive.OnePixelActivity;
import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Hot start: the splash reopens when the app comes back after the splash interval. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusTrackerTest {

    /**
     * An empty subclass of the permission page base, built in the excluded-pages test, which
     * expects it to open no splash.
     */
    public static class PermissionPage extends AbsOneKeyPermissionActivity {
    }

    private Application app;

    @Before
    public void acceptPrivacy() {
        app = RuntimeEnvironment.getApplication();
        SharedPrefs.putInt("sp_accept_lds_privacy_code", 1, "app");
        AdCacheManager.instance.config.splashIntervalSeconds = 3600;
    }

    private static void leftSecondsAgo(long seconds) {
        // For example, 3601 stores now minus 3,601,000 ms, which is one second past the 3600 s
        // interval.
        SharedPrefs.putLong("last_interstitial_splash_epoch", System.currentTimeMillis() - seconds * 1000, null);
    }

    private static Intent startedIntent(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees only launches
        // made since the previous call.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean opensSplash(Activity activity) {
        Intent next = startedIntent(activity);
        // No launch at all counts as no splash.
        return next != null && SplashActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void comingBackAfterTheIntervalOpensTheSplashWithoutRoute() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // Drains the launch made during setup, so the later read sees only what start() causes.
        startedIntent(page.get());
        // Stopping the page writes the current time into the epoch key, which the next two lines
        // check to within 5 s.
        page.pause().stop();
        long stored = SharedPrefs.getLong("last_interstitial_splash_epoch", 0L);
        assertTrue(System.currentTimeMillis() - stored < 5000);

        // Back-dating after the stop overwrites the time it just stored, so the next start is past
        // the interval.
        leftSecondsAgo(3601);
        page.start();
        Intent next = startedIntent(page.get());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("finish_without_route", false));
    }

    @Test
    public void withinTheIntervalNoSplash() {
        // 60 s is well inside the 3600 s interval.
        leftSecondsAgo(60);
        assertFalse(opensSplash(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void excludedPagesAndAdPagesOpenNoSplash() {
        Class<?>[] pages = {OnePixelActivity.class, PermissionPage.class, PortraitADActivity.class};
        for (Class<?> page : pages) {
            // Reset on each pass, because the previous page's stop stored the current time.
            leftSecondsAgo(3601);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) page).setup();
            assertFalse(page.getName(), opensSplash(c.get()));
            // Destroyed so that the page is not still tracked during the next pass.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void coldStartSplashOpensNoSecondSplash() {
        // Started with the package's launch intent, as on a cold start.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started intent and fails on any whose component is SplashActivity. Intents
        // with no component are skipped.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), next.getComponent() != null
                    && SplashActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void finishAllActivitiesFinishesTheTrackedPages() {
        // An age of 0 s keeps both pages inside the interval, so neither opens a splash.
        leftSecondsAgo(0);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(OnePixelActivity.class).setup().get();
        AppStatusTracker.getInstance().finishAllActivities();
        assertTrue(a.isFinishing() && b.isFinishing());
        assertTrue(AppStatusTracker.getInstance().activities.isEmpty());
    }
}
