/*
 * Exercises the ad shown when the home tab is switched. Each test first resets the singleton
 * manager, installs a config with an interstitial_post rule and puts two interstitial units into
 * the config holder. A tap on the second tab then starts loading. With double interstitials on, a
 * pre ad and then a post ad from the other unit's SDK are added over the content and the daily
 * counter grows. With it off only the pre ad loads, and once the day's count is used no pre ad
 * loads. Loading finishes asynchronously, so the tests poll the main looper.
 */
package com.talrobex.battery.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.talrobex.battery.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AdConfigHolder;
import unnamed.AdConfigImpl;
import unnamed.AdEngine;
import unnamed.AdRule;
import unnamed.AdSwitchConfig;
import unnamed.AdUnit;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class TabSwitchAdManagerTest {
    private final TabSwitchAdManager manager = TabSwitchAdManager.SingletonHolder.INSTANCE;
    /**
     * After two ads the stored counter equals this day of year plus 2000, for example 2100 on day
     * 100.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    private MainActivity startHome(boolean doubleAds) {
        // The manager is a process-wide singleton: start each test from a fresh state.
        manager.mLoadedCount = 0;
        manager.mPreLoader = null;
        manager.mPostLoader = null;
        manager.mPostAdLoading = false;
        manager.mPostAds.clear();
        AdConfigImpl config = new AdConfigImpl();
        AdEngine.Holder.INSTANCE.listener = config;
        List<AdRule.AdSource> sources = new ArrayList<>();
        sources.add(new AdRule.AdSource("interstitial", 1));
        config.getAdRules().put("interstitial_post", new AdRule(1, sources, 0));
        // Numeric ids through the config: two SDK units, cpm 500 and 300.
        AdConfigHolder holder = AdConfigHolder.InstanceHolder.INSTANCE;
        // The first AdUnit argument is what currentAd.sdk later reports, so the post ad's sdk of 2
        // ties it to the second unit.
        holder.adTypeMap.put("interstitial", Arrays.asList(Arrays.asList(new AdUnit(1, "1500"), new AdUnit(2, "2300"))));
        // tearDown clears this flag and the map entry, so other tests do not see these units.
        holder.initialized = true;
        AdSwitchConfig.Holder.INSTANCE.interstitialDouble = doubleAds ? 1 : 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        AdConfigHolder.InstanceHolder.INSTANCE.initialized = false;
        AdConfigHolder.InstanceHolder.INSTANCE.adTypeMap.remove("interstitial");
        AdSwitchConfig.Holder.INSTANCE.interstitialDouble = 0;
    }

    /**
     * The second child of the tab selector is the tab whose click triggers the manager.
     */
    private static void tapTab(MainActivity activity) {
        ((ViewGroup) activity.findViewById(com.power.cjsddsx1o0n7.R.id.main_tab_selector)).getChildAt(1).performClick();
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms each time, so it waits
     * about 5 s at most; it never fails by itself and leaves that to the assertions after it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void preAdShowsThenPostAdIsLoadedAndShownOverIt() throws Exception {
        MainActivity activity = startHome(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();

        tapTab(activity);
        await(() -> manager.mLoadedCount == 2);

        assertEquals(2, manager.mLoadedCount);
        // Both ads were added as new children of the content view.
        assertEquals(children + 2, content.getChildCount());
        assertEquals(today + 2 * 1000, SharedPrefs.getInt("tab_switch_key", 0, "sp_mm_ad_times"));
        assertEquals(2, manager.mPreAdCount);
        // The post ad comes from the other SDK than the pre ad.
        assertEquals(2, manager.mPostLoader.currentAd.sdk);
    }

    @Test
    public void noPostAdWithoutDoubleAndNoPreAdWhenTodaysCountIsUsed() throws Exception {
        MainActivity activity = startHome(false);
        tapTab(activity);
        await(() -> manager.mLoadedCount == 1);
        assertEquals(1, manager.mLoadedCount);
        // A short pause and an idle give a late post load the chance to start before the test
        // checks that none was created.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.mPostLoader);

        // With the counter set to today's plain day value, the next tap loads no pre ad.
        SharedPrefs.putInt("tab_switch_key", today, "sp_mm_ad_times");
        tapTab(activity);
        assertEquals(0, manager.mPreAdCount);
        // This wait runs out the full poll window to show that no further ad loads.
        await(() -> manager.mLoadedCount > 1);
        assertEquals(1, manager.mLoadedCount);
    }
}
