/*
 * Tests the singleton OaidHelper through initOAID and registerCallback. On the old plan the id is
 * delivered to callbacks, stored in SharedPrefs under CACHED_OAID and set as the "oaid" attribute
 * of EventTracker. Later inits and callbacks get the known id without a new lookup. On the
 * device-id path with no valid cert, callers get an empty id and nothing is cached. setUp resets
 * the singleton's fields, because its state carries over between tests.
 */
package com.talrobex.function.msa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EventTracker;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {
    Context ctx;
    OaidHelper helper;
    List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        helper = OaidHelper.getInstance();
        helper.mOaid = "";
        helper.mInited = false;
        helper.mAppIdsUpdaters.clear();
        // The first test expects the id to equal this ANDROID_ID value, so the id source used in
        // these tests reads it.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid-1");
    }

    @Test
    public void withoutCertTheAnalyticsSdkSuppliesTheIdOnceAndItIsPublishedOnce() {
        assertEquals(true, helper.mUseOldPlan); // no cert asset ships
        helper.initOAID(ctx, "x.cert.pem", false, got::add);
        // The callback and the stores happen once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("oaid-1", helper.getOaid());
        assertEquals("[oaid-1]", got.toString());
        assertEquals("oaid-1", SharedPrefs.get(OaidHelper.CACHED_OAID));
        assertEquals("oaid-1", EventTracker.getInstance().attributes.get("oaid"));

        // A second init and a late callback get the known id without asking the SDK again.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        helper.initOAID(ctx, "x.cert.pem", false, got::add);
        helper.registerCallback(got::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Three entries: one per init and one from registerCallback, all the first id although
        // ANDROID_ID changed, so the known id is reused.
        assertEquals("[oaid-1, oaid-1, oaid-1]", got.toString());
        assertEquals("oaid-1", helper.getOaid());
    }

    @Test
    public void deviceIdSdkWithoutValidCertReportsEmptyIdAndCachesNothing() {
        // Switches to the device-id path for this test only; finally restores the old plan that
        // the other test expects.
        helper.mUseOldPlan = false;
        try {
            // The device-id SDK's native library is missing here; loading it must not crash.
            OaidHelper.loadLibrary();
            helper.initOAID(ctx, "missing.cert.pem", false, got::add);
        } finally {
            helper.mUseOldPlan = true;
        }
        // Exactly one callback, with an empty string, and neither prefs nor the helper keep an id.
        assertEquals(1, got.size());
        assertEquals("", got.get(0));
        assertEquals(null, SharedPrefs.get(OaidHelper.CACHED_OAID));
        assertEquals("", helper.getOaid());
    }
}
