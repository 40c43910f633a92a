/*
 * Tests three config consumers. LocalPushConfigParser fills PushConfig with defaults and starts
 * the local push manager once, and only after privacy is accepted. FeatureKeyMapper and
 * AppIdsConfig read their JSON keys. GuideStatisticsRecorder turns timestamped guide events into
 * one stat event whose params are intervals between them. The push test resets LocalPushManager's
 * static fields first, because they persist between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.talrobex.framework.statist.GuideStatistBean;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigParsersTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void localPushConfigFillsDefaultsAndStartsManagerOnceAfterPrivacy() throws Exception {
        // Resets the static config and started flag, so that no earlier start carries over.
        LocalPushManager.config = new PushConfig();
        LocalPushManager.initialized = false;
        LocalPushConfigParser parser = new LocalPushConfigParser();
        assertTrue(parser.parseConfig(true, new JSONObject(
                "{\"critical_temp\":40,\"push_style\":{\"temp\":{\"title\":\"Hot!\"}}}")));
        PushConfig c = LocalPushManager.config;
        // Only critical_temp is given. The other fields take their defaults: 85, 1024 and 30.
        assertEquals(40, c.criticalTemp);
        assertEquals(85, c.criticalRam, 0);
        assertEquals(1024, c.criticalRubbish, 0);
        assertEquals(30, c.intervalTime);
        assertEquals("Hot!", c.tempStyle.title);
        // Styles absent from the JSON still exist, but with null titles.
        assertNull(c.ramStyle.title);
        assertFalse(LocalPushManager.initialized); // privacy not accepted yet

        SharedPrefs.putInt("sp_accept_lds_privacy_code", 1, "app");
        // EXTRA_TEMPERATURE is in tenths of a degree, so 450 is 45.0, above the configured 40.
        // This leads to the temperature notification.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        // A call with no JSON still returns true, keeps the earlier config, and now that privacy
        // is accepted it starts the manager.
        assertTrue(parser.parseConfig(false, null));
        assertTrue(LocalPushManager.initialized);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(LocalPushManager.ID_TEMP);
        assertEquals("Hot!", n.extras.getString(Notification.EXTRA_TITLE));

        nm.cancelAll();
        parser.parseConfig(false, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The third call must not start the manager again, so no notification is posted.
        assertEquals(0, shadowOf(nm).size()); // not started a second time
    }

    @Test
    public void featureKeysAndAppIdsParse() throws Exception {
        FeatureKeyMapper.updateConfig(new JSONObject("{\"power_saving\":\"ps\",\"trash_clean\":\"tc\"}"));
        // Ids 13 and 1 map to the two keys given. The assertions fix 7 to "" and 2 to null.
        assertEquals("ps", FeatureKeyMapper.getConfigValue(13));
        assertEquals("tc", FeatureKeyMapper.getConfigValue(1));
        assertEquals("", FeatureKeyMapper.getConfigValue(7));
        assertNull(FeatureKeyMapper.getConfigValue(2));

        AppIdsConfig ids = new AppIdsConfig(new JSONObject(
                "{\"tt_app_id\":\"1\",\"tt_content\":{\"log_app_id\":\"x\"},\"ks_content\":{\"content_id\":5}}"));
        assertEquals("1", ids.ttAppId);
        // A missing string key reads as "", while a null JSON leaves ttAppId null.
        assertEquals("", ids.gdtAppId);
        assertEquals("{\"log_app_id\":\"x\"}", ids.ttContent.toString());
        assertEquals(5, ids.ksContent.contentId);
        assertNull(new AppIdsConfig(null).ttAppId);
    }

    @Test
    public void guideRecorderReportsIntervalsOnCloseAndButtonClickThroughTheAppCallback() {
        GuideStatisticsRecorder r = GuideStatisticsRecorder.getInstance();
        List<StatEvents.Event> queue = PendingEventQueue.Holder.INSTANCE.pendingEvents;
        queue.clear();
        r.record(new GuideStatistBean("adshow_full", "pos", "page", "TIME_PAGE_SHOW", 1000));
        r.record(new GuideStatistBean("adshow_full", "pos", "", "TIME_AD_SHOW", 1500));
        // For adshow_full, TIME_AD_DESTROY adds nothing.
        r.record(new GuideStatistBean("adshow_full", "pos", "", "TIME_AD_DESTROY", 1600)); // ignored for full ads
        r.record(new GuideStatistBean("adshow_full", "pos", "", "TIME_AD_CLICK", 2500));
        // Close ends the record: it emits the event and removes "pos".
        r.record(new GuideStatistBean("adshow_full", "pos", "", "TIME_AD_CLOSE", 4000));
        assertFalse(r.records.containsKey("pos"));
        StatEvents.Event e = queue.get(queue.size() - 1);
        // The category, action and label come from the bean's first, third and second arguments.
        assertEquals("adshow_full/page/pos", e.category + "/" + e.action + "/" + e.label);
        // A TreeMap sorts the keys, so the string compare is stable. The intervals are time1 =
        // 1500-1000, time2 = 2500-1500 and time3 = 4000-1500.
        assertEquals("{time1=500, time2=1000, time3=2500}", new java.util.TreeMap<>(e.params).toString());

        r.record(new GuideStatistBean("adshow_part", "p2", "pg", "TIME_BTN_SHOW", 100));
        r.record(new GuideStatistBean("adshow_part", "p2", "pg", "TIME_AD_SHOW", 300));
        // For adshow_part, the button click ends the record. time5 = 300-100 = 200 and time6 =
        // 700-100 = 600.
        r.record(new GuideStatistBean("adshow_part", "p2", "pg", "TIME_BTN_CLICK", 700));
        e = queue.get(queue.size() - 1);
        assertEquals("{time5=200, time6=600}", new java.util.TreeMap<>(e.params).toString());
        assertFalse(r.records.containsKey("p2"));
    }
}
