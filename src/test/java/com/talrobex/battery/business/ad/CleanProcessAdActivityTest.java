/*
 * Drives the page shown between a finished clean and the result page. Ads for a position are first
 * preloaded into the shared cache, then the page starts with a stat prefix, a position and the
 * name of the next page. The tests check which stat actions it queues and that it takes the ads
 * out of the cache. They also check that it opens the next page only after every shown ad has
 * closed, or after a two-second wait for a post ad that never appears. The cache, the
 * double-interstitial switch and the event queue are singletons, so setUp and preload prime them
 * and tearDown resets them.
 */
package com.talrobex.battery.business.ad;

import static com.talrobex.ad.cache.AdBridgeLoaderTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.talrobex.battery.business.result.CleanResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AdCacheManager;
import unnamed.AdEngine;
import unnamed.AdPreloader;
import unnamed.AdSwitchConfig;
import unnamed.AdTimeStore;
import unnamed.AdTests;
import unnamed.AdUnit;
import unnamed.InterstitialAdHolder;
import unnamed.PendingEventQueue;
import unnamed.SharedPrefs;
import unnamed.StatEvents;

@RunWith(RobolectricTestRunner.class)
public class CleanProcessAdActivityTest {
    static final String POS = "home_pop_chaping";
    final Application app = RuntimeEnvironment.getApplication();
    final AdCacheManager cache = AdCacheManager.Holder.INSTANCE;

    /** Privacy accepted and the splash just shown, so no hot-start splash comes in between. */
    public static void appStarted() {
        AdTests.acceptPrivacy();
        SharedPrefs.putLong("last_interstitial_splash_epoch", System.currentTimeMillis(), null);
    }

    @Before
    public void setUp() {
        appStarted();
    }

    @After
    public void tearDown() {
        // Leftover cached ads or a leftover switch value would let the next test's page show ads
        // it never preloaded.
        AdTests.reset();
        cache.preAdCache.clear();
        cache.postAdCache.clear();
        AdSwitchConfig.Holder.INSTANCE.interstitialDouble = 0;
    }

    /** Caches the pre ad of POS (and, with double interstitials on, its post ad) as the result page does. */
    void preload(boolean withPost) throws Exception {
        // A single interstitial unit with id 5001 is enough for both the pre ad and the post ad.
        AdTests.useGroups("interstitial", new AdUnit[]{AdTests.unit("5001", 50)});
        AdSwitchConfig.Holder.INSTANCE.interstitialDouble = withPost ? 1 : 0;
        AdPreloader.Holder.INSTANCE.preload(Robolectric.buildActivity(Activity.class).setup().get(), POS);
        // Loading is asynchronous: wait until the pre ad is cached and the presence of a post ad
        // matches withPost.
        AdTests.waitFor(() -> cache.hasPreAd(POS) && cache.hasPostAd(POS) == withPost);
        // Preloading queues its own events; draining them here lets stats() see only what the page
        // reported.
        PendingEventQueue.Holder.INSTANCE.drain();
    }

    /**
     * Packs the extras the page reads (stat prefix, page type 5, ad position and the class name of
     * the page to open next) and runs the page through setup.
     */
    CleanProcessAdActivity start(String prefix, String pos) {
        Bundle extras = new Bundle();
        extras.putString("extra_stat_prefix", prefix);
        extras.putInt("extra_page_type", 5);
        extras.putString("extra_process_ad_pos", pos);
        extras.putString("extra_next_page_name", CleanResultActivity.class.getName());
        return Robolectric.buildActivity(CleanProcessAdActivity.class, CleanProcessAdActivity.newIntent(app, extras)).setup().get();
    }

    /**
     * Each call drains the shared queue, so it returns only the phone_boost_result actions queued
     * since the previous drain, in their queued order.
     */
    static List<String> stats() {
        List<String> actions = new ArrayList<>();
        for (StatEvents.Event e : PendingEventQueue.Holder.INSTANCE.drain()) {
            if ("phone_boost_result".equals(e.category)) {
                actions.add(e.action);
            }
        }
        return actions;
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each page can be checked this way
     * once; the position must be passed on unchanged and the page must finish.
     */
    void assertOpenedNextPage(CleanProcessAdActivity page, String pos) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(new ComponentName(app.getPackageName(), CleanResultActivity.class.getName()), next.getComponent());
        assertEquals(pos, next.getStringExtra("extra_process_ad_pos"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void cachedPreAdShowsWithThePostAdAndTheNextPageOpensWhenBothClose() throws Exception {
        preload(true);
        CleanProcessAdActivity page = start("quit", POS);
        View content = page.findViewById(android.R.id.content);

        // With prefix quit there is one page-show stat, then one show stat for the pre ad and one
        // for the post ad, and both ads have left the cache.
        assertEquals(Arrays.asList("quit_page_show", "quit_interstitial_show_yky", "quit_interstitial_show_yky"), stats());
        assertFalse(cache.hasPreAd(POS) || cache.hasPostAd(POS));
        // Closing the first ad is not enough: the next page waits until the second ad closes too.
        findText(content, "Close").performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        findText(content, "Close").performClick();
        assertOpenedNextPage(page, POS);
    }

    @Test
    public void unshownPostAdCountsAsDoneAfterTwoSecondsAndStatsHaveNoPrefix() throws Exception {
        preload(false);
        InterstitialAdHolder pre = (InterstitialAdHolder) cache.preAdCache.get(POS);
        // The SDK never shows this post ad.
        cache.postAdCache.put(POS, new InterstitialAdHolder(pre.ad, "yky") {
            @Override
            public void showAd(Activity activity) {
            }
        });
        // An empty prefix drops both the prefix and its underscore, and only the pre ad's show is
        // reported.
        CleanProcessAdActivity page = start("", POS);
        assertEquals(Arrays.asList("interstitial_show_yky"), stats());
        // Back does not finish the page, and closing the pre ad still leaves the page open while
        // the post ad counts as pending.
        page.onBackPressed();
        findText(page.findViewById(android.R.id.content), "Close").performClick();
        assertFalse(page.isFinishing());

        // After 2000 ms of looper time the unshown post ad counts as done and the page moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertOpenedNextPage(page, POS);
    }

    @Test
    public void closedInterstitialReportsItsTimesAndStoresItsScreenTime() throws Exception {
        // Clearing stored screen times makes the average checked below come from this single
        // display.
        AdTimeStore.AdTimeStoreHolder.INSTANCE.localAdTimes.records.clear();
        preload(false);
        CleanProcessAdActivity page = start("quit", POS);
        // The ad stays on screen for 2000 ms of looper time before Close, which sets the expected
        // screen time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        findText(page.findViewById(android.R.id.content), "Close").performClick();

        List<HashMap<String, Long>> reports = new ArrayList<>();
        for (StatEvents.Event e : PendingEventQueue.Holder.INSTANCE.drain()) {
            // Only the guide event for a full-screen show at this position carries the timing
            // params.
            if (e instanceof StatEvents.GuideEvent && "adshow_full".equals(e.category) && POS.equals(e.label)) {
                reports.add(e.params);
            }
        }
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).get("time1") >= 0);
        // time3 matches the 2000 ms the ad was up, within 50 ms, and the listener then reports the
        // same figure as the local average for interstitials.
        assertEquals(2000, reports.get(0).get("time3"), 50);
        assertEquals(2000, AdEngine.Holder.INSTANCE.listener.getLocalAdAverageTime("interstitial", 1), 50);
    }

    @Test
    public void noPositionOrNoCachedAdGoesStraightOn() {
        // With an empty position, only the page-show stat is queued and the next page opens at
        // once with the empty position.
        CleanProcessAdActivity noPos = start("clean_done", "");
        assertEquals(Arrays.asList("clean_done_page_show"), stats());
        assertOpenedNextPage(noPos, "");
        // A position with nothing preloaded also goes straight on, and again only the page-show
        // stat is queued.
        assertOpenedNextPage(start("animation_done", POS), POS);
        assertEquals(Arrays.asList("animation_done_page_show"), stats());
    }
}
