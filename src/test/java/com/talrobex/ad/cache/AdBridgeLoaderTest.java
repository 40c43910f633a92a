/*
 * Robolectric tests for AdBridgeLoader. Each test builds a loader for a position id on a plain
 * activity, with callbacks that record ads or error codes and listener events ("show", "close"),
 * and drives it through the scheduler or run(). The cases cover interstitial, feed and splash
 * display, errors, the remove-ad broadcast and destroy during a load, and shared ad state is reset
 * after each test.
 */
package com.talrobex.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import unnamed.AdData;
import unnamed.AdEngine;
import unnamed.AdListener;
import unnamed.AdLoadScheduler;
import unnamed.AdRule;
import unnamed.AdTests;
import unnamed.AdUnit;
import unnamed.InterstitialAdHolder;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeLoaderTest {
    /**
     * JUnit makes a new instance for each test, so the activity, results and events start fresh
     * every time.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the AdData on success and the Integer code on error, in callback order.
     */
    final List<Object> results = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    /**
     * Set by the last success callback to whether it ran on the main looper.
     */
    boolean onMainThread;

    AdBridgeLoader loader(String posId) {
        AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
        builder.posId = posId;
        builder.activity = activity;
        builder.context = activity;
        builder.autoRefresh = false;
        builder.callback = new AdListener<AdData>() {
            @Override
            public void onSuccess(AdData ad) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                results.add(ad);
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code);
            }
        };
        builder.listener = new AdBridgeLoader.AdLoadListener() {
            @Override
            public void onAdExposed(AdData ad) {
                events.add("show");
            }

            @Override
            public void onAdClosed(AdData ad) {
                events.add("close");
            }
        };
        return builder.build();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null; it is
     * public so the activity test can reuse it.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    View content() {
        return activity.findViewById(android.R.id.content);
    }

    @Before
    public void setUp() {
        AdTests.acceptPrivacy();
    }

    @After
    public void tearDown() {
        // Clears the configured groups and other shared ad state so they do not carry into later
        // tests.
        AdTests.reset();
    }

    @Test
    public void configuredPositionLoadsAndShowsTheInterstitial() throws Exception {
        AdTests.useGroups("interstitial", new AdUnit[]{AdTests.unit("5001", 50)});
        AdBridgeLoader loader = loader("home_pop_chaping");
        AdLoadScheduler.execute(loader);
        // Loading is asynchronous; waits until a callback records something.
        AdTests.waitFor(() -> !results.isEmpty());

        assertTrue(results.get(0) instanceof InterstitialAdHolder);
        // The success callback is expected on the main thread.
        assertTrue(onMainThread);
        assertEquals("home_pop_chaping", ((AdData) results.get(0)).scene);
        assertEquals(List.of("show"), events);
        // Shown and not loadable: another run loads nothing.
        loader.run();
        // Clicking Close must report the close and take the Interstitial view off the activity
        // content.
        findText(content(), "Close").performClick();
        assertEquals(List.of("show", "close"), events);
        assertNull(findText(content(), "Interstitial"));
        // Still one result, so the second run() added neither an ad nor an error.
        assertEquals(1, results.size());
    }

    @Test
    public void feedAndSplashAreShownIntoTheLoadersContainer() throws Exception {
        AdTests.useGroups("feed", new AdUnit[]{AdTests.unit("6001", 60)});
        AdTests.useGroups("splash", new AdUnit[]{AdTests.unit("6002", 60)});
        // Both containers are attached to the content view so that their children can report
        // isShown.
        FrameLayout banner = new FrameLayout(activity);
        FrameLayout splash = new FrameLayout(activity);
        ((ViewGroup) content()).addView(banner);
        ((ViewGroup) content()).addView(splash);
        AdBridgeLoader feedLoader = loader("result_banner");
        feedLoader.container = banner;
        AdBridgeLoader splashLoader = loader("app_start_splash");
        splashLoader.container = splash;
        AdLoadScheduler.execute(feedLoader);
        AdLoadScheduler.execute(splashLoader);
        // Both events are "show", so the wait does not depend on which load finishes first.
        AdTests.waitFor(() -> events.size() == 2);

        assertTrue(findText(banner, "Native").isShown());
        assertTrue(findText(splash, "Splash").isShown());
        // Skipping the splash empties its container and adds one close event, and the banner adds
        // none.
        findText(splash, "Skip").performClick();
        assertEquals(0, splash.getChildCount());
        assertEquals(List.of("show", "show", "close"), events);
    }

    @Test
    public void missingRuleZeroProbabilityAndFailedLoadGiveTheErrorAndStayLoadable() throws Exception {
        AdBridgeLoader noRule = loader("no_such_position");
        noRule.run();
        AdTests.waitFor(() -> results.size() == 1);

        AdRule rule = AdEngine.Holder.INSTANCE.listener.getAdRules().get("home_pop_chaping");
        // Zero probability must also end in onError; the finally restores 100 so that later tests
        // see the rule unchanged.
        rule.probability = 0;
        try {
            loader("home_pop_chaping").run();
            AdTests.waitFor(() -> results.size() == 2);
        } finally {
            rule.probability = 100;
        }

        // The shipped placeholder ids: every unit fails in the adapter.
        AdBridgeLoader failing = loader("home_pop_chaping");
        AdLoadScheduler.execute(failing);
        AdTests.waitFor(() -> results.size() == 3);
        // Each of the three cases, missing rule, zero probability and failing units, recorded the
        // error code -1.
        assertEquals(List.of(-1, -1, -1), results);
        assertTrue(failing.loadable);
    }

    @Test
    public void removeAdBroadcastClearsShieldedContainersAndDestroyUnregisters() {
        // Registers a rule for a new position with one interstitial source and marks that position
        // as removed in the ad service.
        List<AdRule.AdSource> sources = List.of(new AdRule.AdSource("interstitial", 1));
        AdEngine.Holder.INSTANCE.listener.getAdRules().put("shielded_pos", new AdRule(1, sources, 1));
        AdEngine.Holder.INSTANCE.adService.removedPosIds.add("shielded_pos");
        FrameLayout banner = new FrameLayout(activity);
        banner.addView(new View(activity));
        AdBridgeLoader withContainer = loader("shielded_pos");
        withContainer.container = banner;
        AdBridgeLoader withoutContainer = loader("shielded_pos");
        // onCreate registers each loader for the remove-ad broadcast; only the loader with a
        // container has views to clear.
        withContainer.onCreate();
        withoutContainer.onCreate();

        Intent remove = new Intent("ADBRIDGELOADER_ACTION_REMOVE_AD");
        // Delivered synchronously, so the container is already empty on the next line.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(remove);
        assertEquals(0, banner.getChildCount());
        withContainer.onDestroy();
        withoutContainer.onDestroy();
        // sendBroadcast returns false when no receiver matches, which proves that both onDestroy
        // calls unregistered.
        assertFalse(LocalBroadcastManager.getInstance(activity).sendBroadcast(remove));
    }

    @Test
    public void loaderDestroyedWhileLoadingShowsNothing() throws Exception {
        AdTests.useGroups("interstitial", new AdUnit[]{AdTests.unit("5002", 50)});
        AdBridgeLoader loader = loader("home_pop_chaping");
        Future<?> run = AdLoadScheduler.executor.submit(loader);
        // Polls up to 500 times, 10 ms apart, until the loader is no longer loadable, which the
        // test takes as the load being under way.
        for (int i = 0; i < 500 && loader.loadable; i++) {
            Thread.sleep(10);
        }
        // Destroying mid-load must drop the outcome: no callback, no event, no view.
        loader.onDestroy();
        AdTests.waitFor(run::isDone);

        assertTrue(results.isEmpty());
        assertTrue(events.isEmpty());
        assertNull(findText(content(), "Interstitial"));
    }
}
