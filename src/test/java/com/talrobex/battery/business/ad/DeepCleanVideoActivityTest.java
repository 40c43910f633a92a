/*
 * Tests the reward-video gate in front of deep clean. createLaunchIntent returns the gate page,
 * the deep clean page directly when the unlock rule's status is 0, or null with a network toast
 * when there is no active network. The gate loads a reward ad and holds it until the page resumes.
 * When that ad closes, the gate sets result 1000, opens deep clean and finishes. A load error or a
 * play error instead closes the gate after 5 s with result 1001 and no next page. Before each test
 * a reward rule for the position is added to the shared ad rules, and it is removed afterwards.
 */
package com.talrobex.battery.business.ad;

import static com.talrobex.ad.cache.AdBridgeLoaderTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.battery.business.clean.DeepClearActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AdEngine;
import unnamed.AdRule;
import unnamed.AdTests;
import unnamed.AdUnit;
import unnamed.RewardAdWrapper;

@RunWith(RobolectricTestRunner.class)
public class DeepCleanVideoActivityTest {
    static final String POS = "unlock_deep_clean_ad";
    final Application app = RuntimeEnvironment.getApplication();
    Map<String, AdRule> rules;

    @Before
    public void unlockHasItsRewardRule() {
        // Reuses the clean-process tests' setup: privacy accepted and the splash time set.
        CleanProcessAdActivityTest.appStarted();
        rules = AdEngine.Holder.INSTANCE.listener.getAdRules();
        List<AdRule.AdSource> sources = new ArrayList<>();
        sources.add(new AdRule.AdSource("reward_video", 1));
        // Status 1 turns the unlock on, with one reward_video source; the second test changes
        // status to switch the gate off and on.
        rules.put(POS, new AdRule(1, sources, 0));
    }

    @After
    public void tearDown() {
        rules.remove(POS);
        AdTests.reset();
    }

    /**
     * Advancing the main looper's clock runs delayed tasks, such as the gate's 5 s timeout,
     * without real waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void rewardHeldWhilePausedShownOnResumeAndItsCloseOpensDeepClean() throws Exception {
        AdTests.useGroups("reward_video", new AdUnit[]{AdTests.unit("5002", 40)});
        // The page is created and started but not resumed, so a loaded ad has to wait in
        // pendingRewardAd instead of showing.
        ActivityController<DeepCleanVideoActivity> controller =
                Robolectric.buildActivity(DeepCleanVideoActivity.class, DeepCleanVideoActivity.createLaunchIntent()).create().start();
        DeepCleanVideoActivity page = controller.get();
        View content = page.findViewById(android.R.id.content);
        AdTests.waitFor(() -> page.pendingRewardAd != null);
        // Nothing labelled Reward is on screen while the page is not resumed.
        assertNull(findText(content, "Reward"));

        // Resuming shows the held ad within 200 ms.
        controller.resume();
        idleFor(200);
        assertNotNull(findText(content, "Reward"));
        // The loaded ad cancelled the 5 s timeout.
        idleFor(6000);
        assertFalse(page.isFinishing());

        // Closing the reward ad sets result 1000, opens deep clean and finishes; idleFor(0) runs
        // the tasks already due.
        findText(content, "Close").performClick();
        idleFor(0);
        assertEquals(1000, shadowOf(page).getResultCode());
        assertEquals(DeepClearActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void noUnlockOpensDeepCleanDirectlyAndNoNetworkGivesNull() {
        // Status 0 skips the gate and returns an intent for deep clean itself.
        rules.get(POS).status = 0;
        assertEquals(DeepClearActivity.class.getName(), DeepCleanVideoActivity.createLaunchIntent().getComponent().getClassName());
        rules.get(POS).status = 1;
        // With no active network info the method returns null and shows the network error string.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(DeepCleanVideoActivity.createLaunchIntent());
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorToastsThenTimeoutAndPlayErrorCloseWith1001() throws Exception {
        // No reward unit: the load fails, Back is ignored and the page closes after 5 s.
        DeepCleanVideoActivity failed = Robolectric.buildActivity(DeepCleanVideoActivity.class, DeepCleanVideoActivity.createLaunchIntent()).setup().get();
        // The load failure appears as a toast, which is polled because loading is asynchronous.
        AdTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.deep_clean_unlock_fail), ShadowToast.getTextOfLatestToast());
        // Back is ignored: the page is still open at 4900 ms, finishes at 5000 ms with result 1001
        // and opens nothing.
        failed.onBackPressed();
        idleFor(4900);
        assertFalse(failed.isFinishing());
        idleFor(100);
        assertTrue(failed.isFinishing());
        assertEquals(1001, shadowOf(failed).getResultCode());
        assertNull(shadowOf(failed).getNextStartedActivity());

        AdTests.useGroups("reward_video", new AdUnit[]{AdTests.unit("5002", 40)});
        DeepCleanVideoActivity played = Robolectric.buildActivity(DeepCleanVideoActivity.class, DeepCleanVideoActivity.createLaunchIntent()).setup().get();
        // Once the wrapper exists, a play error with code 3 leads to the same 5 s close with
        // result 1001.
        AdTests.waitFor(() -> played.rewardAd != null);
        ((RewardAdWrapper) played.rewardAd).onAdError(3, "video broken");
        idleFor(5000);
        assertTrue(played.isFinishing());
        assertEquals(1001, shadowOf(played).getResultCode());
        assertNull(shadowOf(played).getNextStartedActivity());
    }
}
