/*
 * Tests AdTrigger and its subclasses against ConfigManager's shared state. An unlock broadcast
 * through registered PostPopTrigger and LockScreenTrigger starts BaseGeneralPostActivity, either
 * with a cached post ad or after loading one. Remaining times are stored per day in the
 * "sp_mm_ad_times" prefs and stop a trigger at zero, and a failed interval check is sent as a
 * local broadcast without loading. setUp clears the static cached ad and last show time.
 * interstitial() and awaitStartedActivity() are also used by BaseGeneralPostActivityTest.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdTriggerTest {
    /**
     * Two pops a day, no interval, and has_post set.
     */
    static final String POST = "{\"max_pop_times\":2,\"interval_time\":0,\"has_post\":true}";
    /**
     * Day of the year, the part of the stored count that tells whether it belongs to today.
     */
    final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdEngine.Holder.INSTANCE.listener = new AdConfigImpl();
        AdTrigger.cachedPostAd = null;
        // A zero last show time keeps the interval check from blocking the unlock tests.
        ConfigManager.getInstance().lastShowTime = 0;
    }

    /** A loaded interstitial of the SDK stand-in, as the post trigger keeps it. */
    public static InterstitialAdHolder interstitial() {
        List<Object> loaded = new ArrayList<>();
        // Loads with pos id 7; the listener keeps the loaded ad, and get(0) below fails if no load
        // callback arrived.
        InterstitialAd.load(new InterstitialAdRequest.Builder().setPosId(7).build(), new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdLoadError(int code, String msg) {
            }

            public void onAdLoaded(Object ad) {
                loaded.add(ad);
            }
        });
        // The load callback is delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return new InterstitialAdHolder((InterstitialAd) loaded.get(0), "klevin");
    }

    /** Lets the trigger thread and the main looper run until a page is started. */
    public static Intent awaitStartedActivity(Application app) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about 5 s of real time; returns null if no page
        // started.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void unlockTriggersPostPageWithCachedAd() throws Exception {
        InterstitialAdHolder ad = interstitial();
        AdTrigger.cachedPostAd = ad;
        unlockAndAwaitPage();
        // The page opened without taking the cached ad, so the same instance is still cached.
        assertSame(ad, AdTrigger.cachedPostAd);
    }

    @Test
    public void unlockLoadsPostAdAndWaitsForIt() throws Exception {
        // Listener with one sdk 4 unit "7" and a general_post_ad rule with a single interstitial
        // source, so the post trigger must load an ad before the page opens.
        AdEngine.Holder.INSTANCE.listener = new AdConfigImpl() {
            @Override
            public List<AdUnit> getAdIds(String type) {
                return List.of(new AdUnit(4, "7"));
            }

            @Override
            public Map<String, AdRule> getAdRules() {
                return Map.of("general_post_ad", new AdRule(1, List.of(new AdRule.AdSource("interstitial", 1)), 0));
            }
        };
        assertNotNull(unlockAndAwaitPage());
    }

    Intent unlockAndAwaitPage() throws Exception {
        ConfigManager manager = ConfigManager.getInstance();
        PostPopTrigger post = new PostPopTrigger(new JSONObject(POST));
        LockScreenTrigger lock = new LockScreenTrigger(new JSONObject("{\"has_post\":true}"));
        manager.triggers.put(ConfigManager.POST_TRIGGER_KEY, post);
        manager.triggers.put(LockScreenTrigger.KEY, lock);
        // Overall budget across triggers, set above the one unlock used here.
        manager.allLeftTimes = 3;
        post.register();
        lock.register();
        // Both must be registered, or the unlock broadcast below is not handled.
        assertTrue(post.registered && lock.registered);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));

        Intent page = awaitStartedActivity(app);
        assertNotNull(page);
        assertEquals(BaseGeneralPostActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LockScreenTrigger.KEY, page.getStringExtra("extra_trigger_type"));
        // The page also gets the trigger type and a flag asking it to update the config.
        assertTrue(page.getBooleanExtra("extra_need_update_config", false));
        assertTrue(AdTrigger.cachedPostAd.isValid());
        return page;
    }

    @Test
    public void leftTimesAreCountedPerDayAndStopTheTrigger() throws Exception {
        // Any day other than today; on day 1 it uses day 2.
        int otherDay = today == 1 ? 2 : today - 1;
        // The stored value is left times * 1000 + day: 1000 + otherDay is stale, so leftTimes
        // resets to max_pop_times 2, while 1000 + today gives 1 left.
        SharedPrefs.putInt(ConfigManager.POST_TRIGGER_KEY, 1000 + otherDay, "sp_mm_ad_times");
        assertEquals(2, new PostPopTrigger(new JSONObject(POST)).leftTimes);
        SharedPrefs.putInt(ConfigManager.POST_TRIGGER_KEY, 1000 + today, "sp_mm_ad_times");
        PostPopTrigger post = new PostPopTrigger(new JSONObject(POST));
        assertEquals(1, post.leftTimes);
        post.register();
        assertTrue(post.canTrigger());

        // Using the last time stores 0 * 1000 + today, which is just today, unregisters the
        // trigger and stops canTrigger.
        post.consumeTimes();
        assertEquals(today, SharedPrefs.getInt(ConfigManager.POST_TRIGGER_KEY, 0, "sp_mm_ad_times"));
        assertFalse(post.registered);
        assertFalse(post.canTrigger());

        ConfigManager manager = ConfigManager.getInstance();
        LockScreenTrigger lock = new LockScreenTrigger(new JSONObject("{\"has_post\":true}"));
        manager.triggers.put(LockScreenTrigger.KEY, lock);
        // With an overall budget of 1, one consume stores today under
        // "outer_show_window_all_times" and leaves the lock trigger unregistered with 0 left.
        manager.allLeftTimes = 1;
        lock.register();
        lock.consumeTimes();
        assertEquals(today, SharedPrefs.getInt("outer_show_window_all_times", 0, "sp_mm_ad_times"));
        assertFalse(lock.registered);
        assertEquals(0, lock.getLeftTimes());

        // A trigger built without has_post and never registered cannot trigger.
        assertFalse(new PostPopTrigger(new JSONObject("{\"max_pop_times\":3}")).canTrigger());
    }

    @Test
    public void failedConditionIsBroadcastAndNothingLoads() throws Exception {
        List<String> actions = new ArrayList<>();
        // Collects the actions of local broadcasts sent for failed conditions.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("condition_interval"));
        PostPopTrigger post = new PostPopTrigger(new JSONObject("{\"max_pop_times\":2,\"interval_time\":60,\"has_post\":true}"));
        // The last show was 30_000 ms ago, which an interval_time of 60 rejects.
        ConfigManager.getInstance().lastShowTime = SystemClock.elapsedRealtime() - 30_000;

        post.trigger();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one interval broadcast; no post loader is created and no page is started.
        assertEquals(List.of("condition_interval"), actions);
        assertNull(post.postLoader);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
