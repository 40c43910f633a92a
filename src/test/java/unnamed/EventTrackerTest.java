/*
 * Tests that tracked events and guide timings come out through Logger's printers, that FlushTask
 * uploads and empties the pending event queue, and that SharedPrefs reads a value back only from
 * the file it was written to. captureLog adds a printer that turns each log call into a "LEVEL tag
 * message" line for the assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrobex.framework.statist.GuideStatistBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Stats and logs: tracked events reach the logger; prefs go to the file they are written to. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private final List<String> lines = new ArrayList<>();

    @Before
    public void captureLog() {
        // Printers is a static list, and this printer is added before each test.
        Logger.printers.add((level, tag, msg, t) -> lines.add(level + " " + tag + " " + msg));
    }

    @Test
    public void trackedEventComesOutThroughTheLoggerAndIsUploadedOnFlush() {
        EventTracker.getInstance().track("splash", "splash_show");
        assertTrue(lines.toString(), lines.contains("INFO EventTracker track splash splash_show"));

        // Run inline rather than scheduled, so the upload line is there as soon as run() returns.
        new FlushTask(PendingEventQueue.Holder.INSTANCE).run();
        assertTrue(lines.toString(), lines.contains("INFO stat_upload splash/splash_show"));
        assertTrue(PendingEventQueue.Holder.INSTANCE.pendingEvents.isEmpty());
    }

    @Test
    public void guideAdTimingsReachTheTracker() {
        GuideStatisticsRecorder recorder = GuideStatisticsRecorder.getInstance();
        recorder.record(new GuideStatistBean("adshow_full", "p1", "", "TIME_PAGE_SHOW", 1000L));
        recorder.record(new GuideStatistBean("adshow_full", "p1", "", "TIME_AD_SHOW", 1500L));
        recorder.record(new GuideStatistBean("adshow_full", "p1", "", "TIME_AD_CLOSE", 4000L));
        // The empty page field gives the double space. With no click, time2 is absent: 1500-1000 =
        // 500 and 4000-1500 = 2500.
        assertTrue(lines.toString(), lines.contains("INFO EventTracker guide adshow_full  p1 {time1=500, time3=2500}"));
    }

    @Test
    public void prefsAreReadBackFromTheFileTheyWereWrittenTo() {
        SharedPrefs.putLong("k", 5L, "daemon_config_file");
        assertEquals(5L, SharedPrefs.prefs("daemon_config_file").getLong("k", 0L));
        // The default file does not see a value written to daemon_config_file.
        assertEquals(0L, SharedPrefs.getLong("k", 0L));

        // A null file name writes to the default file, which getBoolean reads when given no file.
        SharedPrefs.putBoolean("silence_music", true, null);
        assertTrue(SharedPrefs.getBoolean("silence_music", false));
        assertFalse(SharedPrefs.getBoolean("silence_music", false, "daemon_config_file"));
    }
}
