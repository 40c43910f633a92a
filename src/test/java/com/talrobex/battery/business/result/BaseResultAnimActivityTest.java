/*
 * Tests the result animation page that follows a clean. It loads a feed banner and stores a use
 * count and date under keys tied to the page type. After 4.5 s, or on Back, it moves to the
 * clean-process ad page. That page gets a position named after the page type, the result page as
 * its next page and the animation_done stat prefix. When the permission guide switch is on and
 * usage access is denied, the function guide comes first, with 8 hours between showings and a cap
 * of 5. Each test starts with privacy accepted and removes the remote switch afterwards.
 */
package com.talrobex.battery.business.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.talrobex.battery.business.ad.CleanProcessAdActivity;
import com.talrobex.battery.business.ad.CleanProcessAdActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AdTests;
import unnamed.AdUnit;
import unnamed.PendingEventQueue;
import unnamed.RemoteConfig;
import unnamed.SharedPrefs;
import unnamed.StatEvents;

@RunWith(RobolectricTestRunner.class)
public class BaseResultAnimActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CleanProcessAdActivityTest.appStarted();
    }

    @After
    public void tearDown() {
        AdTests.reset();
        RemoteConfig.instance.getConfig().remove("app_use_permission_guide_switch");
    }

    /**
     * The page reads its type from this extra; by the name table below, 5 is phone boost and 6 is
     * cooling.
     */
    ResultAnimActivity start(int pageType) {
        Intent intent = new Intent(app, ResultAnimActivity.class).putExtra("extra_page_type", pageType);
        return Robolectric.buildActivity(ResultAnimActivity.class, intent).setup().get();
    }

    /**
     * Asserts that the page finished, then takes the intent it started, consuming it.
     */
    static Intent next(android.app.Activity page) {
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void bannerLoadsAndAfterFourAndAHalfSecondsTheProcessAdPageOpens() throws Exception {
        // One feed unit gives the banner something to load.
        AdTests.useGroups("feed", new AdUnit[]{AdTests.unit("5004", 20)});
        // Events from earlier set-up are dropped so the scan below sees only this page's events.
        PendingEventQueue.Holder.INSTANCE.drain();
        // Recording the start time lets the later idle end at exactly 4499 ms after start, however
        // long the banner wait took.
        long start = SystemClock.uptimeMillis();
        ResultAnimActivity page = start(5);
        FrameLayout banner = page.getBannerContainer();
        AdTests.waitFor(() -> banner.getChildCount() > 0);
        // The banner counts as shown once drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean shown = false;
        for (StatEvents.Event e : PendingEventQueue.Holder.INSTANCE.drain()) {
            shown |= e.category.equals("phone_boost_result") && e.action.equals("animation_complete_animate_page_banner_show_yky");
        }
        assertTrue(shown);
        // Type 5's use count and date are stored under keys ending in its type number.
        assertEquals(1, SharedPrefs.getInt("sp_key_clean_function_use_time_prefix5", 0));
        assertTrue(SharedPrefs.getLong("sp_key_clean_function_use_date_prefix5", 0L) > 0);

        // One millisecond before the 4500 ms mark the page is still open, and the next millisecond
        // makes it move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4499 - (SystemClock.uptimeMillis() - start)));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = next(page);
        assertEquals(CleanProcessAdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("phone_boost_complete_behind_ad", next.getStringExtra("extra_process_ad_pos"));
        assertEquals(CleanResultActivity.class.getName(), next.getStringExtra("extra_next_page_name"));
        assertEquals("animation_done", next.getStringExtra("extra_stat_prefix"));
    }

    @Test
    public void backRoutesWithThePositionOfThePageTypeAndNoTypeCloses() {
        // Types pair with names by index, from 1 with trash_clean to 14 with apk_clean; type 2 is
        // past the end of the names, so its position is empty.
        int[] types = {1, 3, 4, 5, 6, 7, 13, 14, 2};
        String[] names = {"trash_clean", "wx_clean", "notification_clean", "phone_boost", "cooling", "deep_clean", "power_saving", "apk_clean"};
        for (int i = 0; i < types.length; i++) {
            ResultAnimActivity page = start(types[i]);
            page.onBackPressed();
            String expected = i < names.length ? names[i] + "_complete_behind_ad" : "";
            assertEquals(expected, next(page).getStringExtra("extra_process_ad_pos"));
        }
        // A type of -1 and a missing type both make the page finish without starting anything.
        assertTrue(start(-1).isFinishing());
        assertTrue(Robolectric.buildActivity(ResultAnimActivity.class).setup().get().isFinishing());
    }

    @Test
    public void guideShownWithoutUsageAccessThenSpacedEightHoursAndCappedAtFive() throws Exception {
        RemoteConfig.instance.getConfig().put("app_use_permission_guide_switch", 1);
        // Denying usage-stats access is the condition that makes the guide appear.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ResultAnimActivity cooling = start(6);
        cooling.onBackPressed();
        Intent guideIntent = next(cooling);
        assertEquals(FunctionGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertEquals("cooling_complete_behind_ad", guideIntent.getStringExtra("extra_process_ad_pos"));

        FunctionGuideActivity guide = Robolectric.buildActivity(FunctionGuideActivity.class, guideIntent).setup().get();
        // Opening the guide records one showing.
        assertEquals(1, SharedPrefs.getInt("sp_key_app_use_permission_guide_time", 0));
        guide.onBackPressed();
        // Back on the guide continues to the process ad page, with the result page still named as
        // next.
        Intent process = next(guide);
        assertEquals(CleanProcessAdActivity.class.getName(), process.getComponent().getClassName());
        assertEquals(CleanResultActivity.class.getName(), process.getStringExtra("extra_next_page_name"));

        // Within 8 h of the last guide: straight to the process ad.
        ResultAnimActivity again = start(6);
        again.onBackPressed();
        assertEquals(CleanProcessAdActivity.class.getName(), next(again).getComponent().getClassName());

        // Switched on for type 5, the guide shows until it has been shown 5 times.
        SharedPrefs.putInt("function_switch_5", 1, null);
        ResultAnimActivity boost = start(5);
        boost.onBackPressed();
        assertEquals(FunctionGuideActivity.class.getName(), next(boost).getComponent().getClassName());
        // A stored count of 5 reaches the cap, so the same type now goes straight to the process
        // ad.
        SharedPrefs.putInt("sp_key_app_use_permission_guide_time", 5, null);
        ResultAnimActivity capped = start(5);
        capped.onBackPressed();
        assertEquals(CleanProcessAdActivity.class.getName(), next(capped).getComponent().getClassName());
    }
}
