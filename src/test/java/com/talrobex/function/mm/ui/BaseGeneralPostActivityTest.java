/*
 * Drives BaseGeneralPostActivity as launchWithTrigger starts it. The tests cover showing a cached
 * post ad after a delay and using up one post trigger time, blocking back until Close is tapped,
 * and reporting a stay event. They also check that the page finishes when opened within 10 s of
 * the last one or without post config, and how the second ad is chosen. Helpers find views by
 * their text with a depth-first walk and wait with real sleeps plus main-looper idling, since ad
 * work runs partly off the main thread.
 */
package com.talrobex.function.mm.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AdConfigHolder;
import unnamed.AdConfigImpl;
import unnamed.AdData;
import unnamed.AdEngine;
import unnamed.AdTrigger;
import unnamed.AdTriggerTest;
import unnamed.ConfigManager;
import unnamed.InterstitialAdHolder;
import unnamed.LockScreenTrigger;
import unnamed.PendingEventQueue;
import unnamed.PostAdListener;
import unnamed.StatEvents;

@RunWith(RobolectricTestRunner.class)
public class BaseGeneralPostActivityTest {
    Application app;

    @Before
    public void setUp() {
        // The application shadow records activities that launchWithTrigger starts from the
        // application context.
        app = RuntimeEnvironment.getApplication();
        AdEngine.Holder.INSTANCE.listener = new AdConfigImpl();
        // Places the previous page creation 10 s in the past, so the first open in each test is
        // outside the 10-second window and stays open.
        BaseGeneralPostActivity.lastCreatedTime = SystemClock.elapsedRealtime() - 10_000;
    }

    /**
     * Depth-first over the view tree, returning the first TextView whose text matches;
     * contentEquals also compares styled CharSequences. Returns null when nothing matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about 5 s of real time. The sleep lets background
     * threads progress and idle() runs what they posted to the main looper. Returns null on
     * timeout.
     */
    View awaitText(BaseGeneralPostActivity page, String text) throws InterruptedException {
        for (int i = 0; i < 250 && findText(page.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return findText(page.getWindow().getDecorView(), text);
    }

    /**
     * Takes the intent that launchWithTrigger started and builds the activity from it with
     * setup(), which runs create, start and resume.
     */
    ActivityController<BaseGeneralPostActivity> launch(String type) {
        BaseGeneralPostActivity.launchWithTrigger(type, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BaseGeneralPostActivity.class, intent).setup();
    }

    BaseGeneralPostActivity open(String type) {
        return launch(type).get();
    }

    @Test
    public void triggerOpensPageThatShowsCachedPostAdAndClosesWithIt() throws Exception {
        ConfigManager manager = ConfigManager.getInstance();
        AdTrigger post = manager.get(ConfigManager.POST_TRIGGER_KEY);
        int postLeft = post.leftTimes;
        InterstitialAdHolder ad = AdTriggerTest.interstitial();
        AdTrigger.cachedPostAd = ad;
        PendingEventQueue.Holder.INSTANCE.drain();

        ActivityController<BaseGeneralPostActivity> controller = launch(LockScreenTrigger.KEY);
        BaseGeneralPostActivity page = controller.get();
        assertEquals(LockScreenTrigger.KEY, page.triggerType);
        // After 500 ms of real time the ad is still absent; it appears only once the looper clock
        // is advanced by 1 s, so the show is a delayed main-looper task.
        assertNull(awaitTextOrNull(page, 500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNotNull(awaitText(page, "Interstitial"));
        // Showing moves the cached ad into the page's loader, clears the static cache, marks the
        // ad with the trigger type and takes one time from the post trigger.
        assertNull(AdTrigger.cachedPostAd);
        assertSame(ad, page.postAdLoader.currentAd);
        assertTrue(ad.showIconName && LockScreenTrigger.KEY.equals(ad.triggerType));
        assertEquals(postLeft - 1, post.leftTimes);
        // Back is ignored while the post ad is shown; only the Close button finishes the page.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        findText(page.getWindow().getDecorView(), "Close").performClick();
        assertTrue(page.isFinishing());
        // A page below keeps the app in the foreground, so no background flush takes the queued events.
        Robolectric.buildActivity(Activity.class).setup();
        // Pausing and stopping the page queues the stay event that the loop below looks for.
        controller.pause().stop();
        boolean stayReported = false;
        for (StatEvents.Event e : PendingEventQueue.Holder.INSTANCE.drain()) {
            // |= keeps the flag once any drained event matches, whatever its position in the
            // queue.
            stayReported |= "post_page".equals(e.category) && e.action.startsWith(LockScreenTrigger.KEY + "_stay_");
        }
        assertTrue(stayReported);
    }

    /**
     * Unlike awaitText this waits a fixed time without polling and looks only for the
     * "Interstitial" text.
     */
    View awaitTextOrNull(BaseGeneralPostActivity page, long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        return findText(page.getWindow().getDecorView(), "Interstitial");
    }

    @Test
    public void pageFinishesWithin10sOrWithoutPostConfig() {
        // The first open is 10 s after lastCreatedTime and stays open; the second comes right
        // after it, inside the 10-second window, so it finishes at once.
        assertFalse(open(LockScreenTrigger.KEY).isFinishing());
        assertTrue(open(LockScreenTrigger.KEY).isFinishing());

        ConfigManager manager = ConfigManager.getInstance();
        // Without the post trigger config the page finishes even after 11 s have passed on the
        // looper clock, beyond the 10-second window. The finally block restores the shared
        // ConfigManager singleton for other tests.
        AdTrigger post = manager.triggers.remove(ConfigManager.POST_TRIGGER_KEY);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(open(LockScreenTrigger.KEY).isFinishing());
        } finally {
            manager.triggers.put(ConfigManager.POST_TRIGGER_KEY, post);
        }
    }

    static AdData ofType(String type) {
        // An empty anonymous subclass carrying only the ad type, which is all loadSecondAd and
        // PostAdListener read here.
        return new AdData(type) {
        };
    }

    @Test
    public void secondAdIsChosenByFirstAdTypeAndShownOnTopAtClose() throws Exception {
        BaseGeneralPostActivity page = open(LockScreenTrigger.KEY);
        // With outerInterstitialDouble 0 no second loader is made; 1 enables it for the cases
        // below.
        AdConfigHolder.holder.instance.outerInterstitialDouble = 0;
        BaseGeneralPostActivity.loadSecondAd(page, ofType("interstitial"));
        assertNull(page.secondAdLoader);
        AdConfigHolder.holder.instance.outerInterstitialDouble = 1;
        // Each row gives the first ad's type, the expected position id, the expected adIndex, and
        // (by type) whether isRewardVideo is set.
        String[][] cases = {{"interstitial", "interstitial_post", "2"}, {"full_screen_interstitial", "full_screen_interstitial_post", "3"},
                {"reward_video", "reward_video_ad_post", "4"}};
        for (String[] c : cases) {
            // Cleared each round so the assertion reads the loader this case created.
            page.secondAdLoader = null;
            BaseGeneralPostActivity.loadSecondAd(page, ofType(c[0]));
            assertEquals(c[1], page.secondAdLoader.posId);
            assertEquals(Integer.parseInt(c[2]), page.secondAdLoader.adIndex);
            assertEquals("reward_video".equals(c[0]), page.isRewardVideo);
        }

        page.postAd = AdTriggerTest.interstitial();
        // Closing a reward video first ad while postAd is set does not finish the page; it shows
        // the second ad with a Close button, and tapping it finishes.
        new PostAdListener(page).onAdClosed(ofType("reward_video"));
        assertFalse(page.isFinishing());
        View close = awaitText(page, "Close");
        assertNotNull(close);
        close.performClick();
        assertTrue(page.isFinishing());
    }
}
