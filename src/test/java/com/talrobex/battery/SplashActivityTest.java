/*
 * Robolectric tests for the splash and privacy flow of SplashActivity. Each test starts the page,
 * drives it with clicks, permission answers and fake main-looper time, and then checks the
 * SharedPrefs values, when the page finishes and which of MemoryBoostActivity and MainActivity it
 * opens. Settings a test changes in statics (wallpaper switch, MainActivity alive flag, splash
 * double count, ad groups, cached rules) are put back in tearDown.
 */
package com.talrobex.battery;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.battery.business.clean.MemoryBoostActivity;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.function.splash.BaseSplashActivity;
import com.talrobex.function.splash.AgreementLinkSpan;
import com.talrobex.function.splash.PolicyLinkSpan;
import com.talrobex.function.watchdog.wallpaper.CWallpaperService;
import com.talrobex.framework.sp.SharePreProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import unnamed.AdCacheManager;
import unnamed.AdConfigImpl;
import unnamed.AdRuleCache;
import unnamed.AdTests;
import unnamed.AppContext;
import unnamed.PendingEventQueue;
import unnamed.SharedPrefs;
import unnamed.SplashAdWrapper;
import unnamed.StatEvents;
import unnamed.WallpaperConfig;

/** The splash and privacy flow, each case run from the launcher intent (or the intent named). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The test application, through which launcher intents, started activities and system services
     * are read.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        WallpaperConfig.getInstance().enabled = false;
        MainActivity.isAlive = false;
        AdCacheManager.Holder.INSTANCE.splashDouble = 0;
        AdTests.reset();
        AdRuleCache.rules = null;
    }

    Intent launcher() {
        // The package's launcher intent, so the page starts as it would from the home screen.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    ActivityController<SplashActivity> launch(Intent intent) {
        // setup() runs create, start and resume, so onCreate work and the first layout are done on
        // return.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** A user who accepted before: code stored, permission guide done. */
    void laterUser() {
        // Code 1 in the app prefs is what the accept button stores; the guide flag is keyed by
        // channel id.
        SharedPrefs.putInt("sp_accept_lds_privacy_code", 1, "app");
        SharePreProvider.putBoolean("need_guide" + AppContext.config.channelId, false);
    }

    /** Runs the main looper (50 ms steps of fake time) until done, or fails after 8 s of it. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real 10 ms sleep gives background threads time to post their results to the
            // looper.
            Thread.sleep(10);
        }
        // Checked once more after the loop so that a timeout fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Gives the class name for an explicit intent, the action for an implicit one such as the
        // wallpaper chooser, and null when nothing is left; each call takes one started activity
        // off the queue.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    static String text(SplashActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    ShadowActivity.PermissionsRequest answerPermissions(SplashActivity a) {
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // An all-zero result array is PERMISSION_GRANTED for every permission asked.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        return request;
    }

    @Test
    public void firstLaunchShowsPrivacyAndAcceptRoutesToMainWithBoostOnTop() throws Exception {
        // With no accepted code stored, the privacy dialog shows and the ad container is not
        // inflated.
        SplashActivity a = launch(launcher()).get();
        assertEquals(a.getString(R.string.splash_privacy_welcome), text(a, R.id.tv_privacy_welcome));
        assertEquals(a.getString(R.string.splash_privacy_group_phone_title), text(a, R.id.tv_privacy_group_title));
        Spanned desc = (Spanned) ((TextView) a.findViewById(R.id.tv_privacy_desc)).getText();
        AgreementLinkSpan[] agreement = desc.getSpans(0, desc.length(), AgreementLinkSpan.class);
        assertEquals(1, agreement.length);
        assertEquals(1, desc.getSpans(0, desc.length(), PolicyLinkSpan.class).length);
        TextPaint paint = new TextPaint();
        // Applies the span's drawing state to a fresh paint to read its link color.
        agreement[0].updateDrawState(paint);
        int acceptColor = ContextCompat.getColor(a, com.fun.ad.R.color.colorPrimary);
        assertEquals(acceptColor, paint.getColor());
        assertEquals(acceptColor, ((TextView) a.findViewById(R.id.tv_privacy_reject)).getCurrentTextColor());
        assertNull(a.findViewById(R.id.rl_splash_toutiao_root));

        // Accepting stores code 1, removes the dialog and asks for storage permission with request
        // code 10016.
        a.findViewById(R.id.tv_privacy_accept).performClick();
        assertEquals(1, SharedPrefs.getInt("sp_accept_lds_privacy_code", 0, "app"));
        assertNull(a.findViewById(R.id.tv_privacy_welcome));
        ShadowActivity.PermissionsRequest request = answerPermissions(a);
        assertEquals(10016, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Agreed: the ad step runs (its container is inflated) before routing.
        assertNotNull(a.findViewById(R.id.rl_splash_toutiao_root));
        // Routing waits for the ad step, so the looper runs until the page finishes.
        runUntil(a::isFinishing);
        // Boost starts before main, and the go-clean flag is then set.
        assertEquals(MemoryBoostActivity.class.getName(), nextStarted());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(SharedPrefs.getBoolean("sp_splash_go_clean", false));
    }

    @Test
    public void rejectGoesOnWithoutConsentAndCancelClosesThePage() throws Exception {
        SplashActivity a = launch(launcher()).get();
        // Rejecting stores no code but still asks for permissions, then routes to boost without
        // the ad step.
        a.findViewById(R.id.tv_privacy_reject).performClick();
        assertEquals(0, SharedPrefs.getInt("sp_accept_lds_privacy_code", 0, "app"));
        assertEquals(10016, answerPermissions(a).requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertNull(a.findViewById(R.id.rl_splash_toutiao_root));
        assertEquals(MemoryBoostActivity.class.getName(), nextStarted());

        // A second launch shows privacy again, since rejecting stored nothing.
        SplashActivity b = launch(launcher()).get();
        assertNotNull(b.findViewById(R.id.tv_privacy_welcome));
        // Cancel closes the page with no permission request and no stored code, checked after 6 s
        // of fake time.
        b.findViewById(R.id.tv_privacy_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getLastRequestedPermission());
        assertEquals(0, SharedPrefs.getInt("sp_accept_lds_privacy_code", 0, "app"));
    }

    @Test
    public void laterLaunchSkipsPrivacyAndRoutesToMainWithExtras() throws Exception {
        laterUser();
        SharedPrefs.putBoolean("sp_splash_go_clean", true, null);
        // Go-clean is already set and the launch carries a key_from extra.
        SplashActivity a = launch(launcher().putExtra("key_from", "shortcut")).get();
        assertNull(a.findViewById(R.id.tv_privacy_welcome));
        // The countdown starts at 5 seconds.
        assertEquals(a.getString(com.talrobex.function.R.string.self_ads_count_down, 5), text(a, R.id.tv_splash_countdown));
        runUntil(a::isFinishing);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity receives the key_from extra, and the page uses the appear and dismiss
        // transitions.
        assertEquals("shortcut", main.getStringExtra("key_from"));
        assertEquals(R.anim.appear_anim, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.dismiss_anim, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * Searches the pending event queue for a splash_ad event whose action contains part.
     */
    static boolean reported(String part) {
        for (StatEvents.Event e : PendingEventQueue.Holder.INSTANCE.pendingEvents) {
            if ("splash_ad".equals(e.category) && e.action.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void splashAdShowsAndDismissRoutesAfterTheFallback() throws Exception {
        laterUser();
        AdTests.useGroups("splash", new unnamed.AdUnit[]{AdTests.unit("3301", 33)});
        // With splashDouble at 1 the page also keeps a fallback ad in fallbackAdData, as the wait
        // below shows.
        AdCacheManager.Holder.INSTANCE.splashDouble = 1;
        SplashActivity a = launch(launcher()).get();
        ViewGroup container = a.findViewById(R.id.rl_splash_toutiao_root);
        AdTests.waitFor(() -> container.getChildCount() == 1 && a.fallbackAdData != null);
        // Once the ad shows, the progress view is hidden and splash_show is reported.
        assertEquals(View.GONE, a.processView.getVisibility());
        assertTrue(reported("splash_show"));
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        // In the test ad view child 0 acts as the ad body and child 1 as skip.
        adView.getChildAt(0).performClick();
        assertTrue(reported("splash_click"));

        adView.getChildAt(1).performClick(); // skip: the fallback takes its place
        assertFalse(a.isFinishing());
        assertEquals(1, container.getChildCount());
        // The fallback is used up, so the next skip has nothing to swap in and the page routes to
        // boost.
        assertNull(a.fallbackAdData);
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(MemoryBoostActivity.class.getName(), nextStarted());
    }

    @Test
    public void adThatNeverReportsItsShowLeavesThePageAfterOneSecond() throws Exception {
        laterUser();
        AdTests.useGroups("splash", new unnamed.AdUnit[]{AdTests.unit("3301", 33)});
        SplashActivity a = launch(launcher()).get();
        ViewGroup container = a.findViewById(R.id.rl_splash_toutiao_root);
        AdTests.waitFor(() -> container.getChildCount() == 1);
        // A second ad whose SDK never calls back after show.
        a.showAd(new SplashAdWrapper(((SplashAdWrapper) a.newAdLoader.currentAd).ad) {
            @Override
            public void show(android.app.Activity activity, ViewGroup container) {
            }
        }, false);
        // At 900 ms of fake time the page is still open; by 1100 ms the one-second guard has
        // closed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingCases() throws Exception {
        // A pc_clear launch finishes in onCreate without setting the root layout.
        SplashActivity pc = launch(launcher().putExtra("mode", "pc_clear")).get();
        assertTrue(pc.isFinishing());
        assertNull(pc.findViewById(R.id.root));

        SplashActivity first = launch(launcher()).get();
        // On a first launch, back is consumed (returns true) and does not close the page.
        assertTrue(first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(first.isFinishing());

        laterUser();
        // A hot start routes nowhere: none of the activities it starts is MainActivity or
        // MemoryBoost.
        SplashActivity hot = launch(SplashActivity.createIntent(true)).get();
        runUntil(hot::isFinishing);
        for (String started; (started = nextStarted()) != null; ) {
            assertFalse(started, started.contains("MainActivity") || started.contains("MemoryBoost"));
        }

        // With MainActivity alive and a task based on it, a launcher start finishes at once
        // without layout.
        MainActivity.isAlive = true;
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SplashActivity running = launch(launcher()).get();
        assertTrue(running.isFinishing());
        assertNull(running.findViewById(R.id.root));
    }

    @Test
    public void noNetworkRunsTheTwoSecondProgress() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity a = launch(launcher()).get();
        // After 1000 ms the bar is about half full; 1500 ms more goes past the 2 s run and leaves
        // it full at 1.
        assertEquals(0.5f, drawnProgress(a, 1000), 0.05f);
        assertEquals(1f, drawnProgress(a, 1500), 0.001f);
        assertFalse(a.isFinishing());
    }

    /** Advances the clock, draws the progress view and returns its filled share. */
    static float drawnProgress(SplashActivity a, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Canvas canvas = new Canvas();
        a.processView.draw(canvas);
        // Takes the second rect drawn on the canvas as the filled part, and its right edge over
        // the view width as the share.
        return shadowOf(canvas).getDrawnRect(1).right / a.processView.getWidth();
    }

    @Test
    public void wallpaperIsOfferedOnceAndRoutingWaitsForResume() throws Exception {
        laterUser();
        WallpaperConfig.getInstance().enabled = true;
        // No splash ad rule: the page routes when the 5 s progress ends.
        new AdConfigImpl().getAdRules().get("app_start_splash").status = 0;
        // Launching first opens the live wallpaper chooser for the app's CWallpaperService.
        ActivityController<SplashActivity> controller = launch(launcher());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(app, CWallpaperService.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // While the page is stopped behind the chooser, 8 s pass without routing; routing happens
        // on resume.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(controller.get().isFinishing());
        controller.restart().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(MemoryBoostActivity.class.getName(), nextStarted());

        // A second launch for the same user routes to MainActivity.
        SplashActivity again = launch(launcher()).get();
        runUntil(again::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void pcModeAnswerRoutesAtOnceWithoutAd() {
        // In pc_boost mode answering the permission request routes at once, with no ad container
        // inflated.
        SplashActivity a = launch(launcher().putExtra("mode", "pc_boost")).get();
        a.findViewById(R.id.tv_privacy_accept).performClick();
        answerPermissions(a);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertNull(a.findViewById(R.id.rl_splash_toutiao_root));
    }

    @Test
    public void permissionListFollowsSdkAndExtendedFlag() {
        SplashActivity a = launch(launcher()).get();
        AppContext.config.extendedPermission = true;
        BaseSplashActivity.requestPermissionsIfNeeded(a);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked as P so that READ_PHONE_STATE is added; the finally restores it for
        // other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            BaseSplashActivity.requestPermissionsIfNeeded(a);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, READ_PHONE_STATE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void countdownStepsOncePerSecondDownToOneAndStopsWhenSkipped() {
        SplashActivity a = launch(launcher()).get();
        // A 3000 ms countdown shows 3, 2 and 1 at one-second steps, and it stays at 1 instead of
        // reaching 0.
        a.countdownCallback.apply(3000);
        for (int seconds = 3; seconds >= 1; seconds--) {
            assertEquals(a.getString(com.talrobex.function.R.string.self_ads_count_down, seconds), text(a, R.id.tv_splash_countdown));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(a.getString(com.talrobex.function.R.string.self_ads_count_down, 1), text(a, R.id.tv_splash_countdown));
        // Once the page is skipped, a new countdown leaves the text unchanged.
        a.pageSkipped = true;
        a.countdownCallback.apply(5000);
        assertEquals(a.getString(com.talrobex.function.R.string.self_ads_count_down, 1), text(a, R.id.tv_splash_countdown));
    }
}
