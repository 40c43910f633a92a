/*
 * Checks under Robolectric that the manifest's application fills the shared globals at start-up,
 * installs a single log printer and tracks the top activity. It also checks that a second global
 * init throws, and that services start only after the privacy code is stored in the "app"
 * preferences file. The globals and preferences are process-wide, so each test reads state that
 * the application's own start already set.
 */
package com.talrobex.battery.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.talrobex.function.msa.OaidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import unnamed.ActivityHolder;
import unnamed.AdConfigImpl;
import unnamed.AdEngine;
import unnamed.AppContext;
import unnamed.AppInitializer;
import unnamed.AppStatusTracker;
import unnamed.Logger;
import unnamed.SharedPrefs;

/** App start: the manifest's application sets up globals, logging and lifecycle tracking. */
@RunWith(RobolectricTestRunner.class)
public class BatteryApplicationTest {

    @Test
    public void startSetsUpGlobalsLoggerAndLifecycleTracking() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BatteryApplication);
        assertSame(app, AppContext.application);
        assertSame(app, AppContext.context);
        assertEquals("com.power.cjsddsx1o0n7", AppContext.appInfo.packageName);
        assertEquals("wandoujia", AppContext.config.channelId);

        // One printer only, and the assertions require the debug call to leave no logcat entry for
        // the tag while the error call leaves exactly one.
        assertEquals(1, Logger.printers.size());
        Logger.debug("core_t", "d");
        Logger.error("core_t", "e");
        List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag("core_t");
        assertEquals(1, logcat.size());
        assertEquals("e", logcat.get(0).msg);

        // An activity built after start-up must be recorded by both the holder and the tracker,
        // which shows their lifecycle callbacks were registered during start-up.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(page, ActivityHolder.getTopActivity());
        assertSame(page, AppStatusTracker.getInstance().currentActivity.get());
    }

    @Test
    public void secondInitThrows() {
        try {
            // The running application already did the global init in its own attachBaseContext, so
            // this second call must throw; fail() is reached only if it does not.
            new BatteryApplication().attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Global can't be init twice.", e.getMessage());
        }
    }

    @Test
    public void privacyIsAcceptedOnlyByCodeInFileAppAndThenServicesStart() {
        assertFalse(BatteryApplication.hasAcceptedPrivacy());
        // Before acceptance, initServices leaves the ad engine with no listener.
        AppInitializer.initServices();
        assertNull(AdEngine.Holder.INSTANCE.listener);
        // The same key written with no file name does not count; only the "app" file flips
        // hasAcceptedPrivacy.
        SharedPrefs.putInt("sp_accept_lds_privacy_code", 1, null);
        assertFalse(BatteryApplication.hasAcceptedPrivacy());
        SharedPrefs.putInt("sp_accept_lds_privacy_code", 1, "app");
        assertTrue(BatteryApplication.hasAcceptedPrivacy());
        assertTrue(AppContext.isAgreed());
        // After acceptance, the same call installs the ad config listener and initialises the OAID
        // helper.
        AppInitializer.initServices();
        assertTrue(AdEngine.Holder.INSTANCE.listener instanceof AdConfigImpl);
        assertTrue(OaidHelper.getInstance().mInited);
    }
}
