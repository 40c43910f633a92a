package com.talrobex.battery.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityHolder;
import unnamed.AppContext;
import unnamed.AppStatusTracker;
import unnamed.LogPrinter;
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

        assertEquals(1, Logger.printers.size());
        LogPrinter.Console console = (LogPrinter.Console) Logger.printers.get(0);
        assertEquals(Logger.Level.ERROR, console.minLevel);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(page, ActivityHolder.getTopActivity());
        assertSame(page, AppStatusTracker.getInstance().currentActivity.get());
    }

    @Test
    public void secondInitThrows() {
        try {
            new BatteryApplication().attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Global can't be init twice.", e.getMessage());
        }
    }

    @Test
    public void privacyIsAcceptedOnlyByCodeInFileApp() {
        assertFalse(BatteryApplication.hasAcceptedPrivacy());
        SharedPrefs.putInt("sp_accept_lds_privacy_code", 1, null);
        assertFalse(BatteryApplication.hasAcceptedPrivacy());
        SharedPrefs.putInt("sp_accept_lds_privacy_code", 1, "app");
        assertTrue(BatteryApplication.hasAcceptedPrivacy());
        assertTrue(AppContext.isAgreed());
    }
}
