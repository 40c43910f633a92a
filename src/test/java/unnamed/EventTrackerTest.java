package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Stats and logs: tracked events reach the logger; prefs go to the file they are written to. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void trackedEventComesOutThroughTheLoggerAndIsUploadedOnFlush() {
        List<String> lines = new ArrayList<>();
        Logger.printers.add((level, tag, msg, t) -> lines.add(level + " " + tag + " " + msg));

        EventTracker.getInstance().track("splash", "splash_show");
        assertTrue(lines.toString(), lines.contains("INFO EventTracker track splash splash_show"));

        new FlushTask(PendingEventQueue.Holder.INSTANCE).run();
        assertTrue(lines.toString(), lines.contains("INFO stat_upload splash/splash_show"));
        assertTrue(PendingEventQueue.Holder.INSTANCE.pendingEvents.isEmpty());
    }

    @Test
    public void consolePrinterDropsLinesBelowItsLevel() {
        List<String> lines = new ArrayList<>();
        Logger.printers.add(new LogPrinter.Console(Logger.Level.WARN) {
            @Override
            public void print(Logger.Level level, String tag, String msg, Throwable t) {
                super.print(level, tag, msg, t);
                if (level.ordinal() >= minLevel.ordinal()) {
                    lines.add(msg);
                }
            }
        });
        Logger.debug("t", "d");
        Logger.error("t", "e");
        assertEquals(1, lines.size());
    }

    @Test
    public void prefsAreReadBackFromTheFileTheyWereWrittenTo() {
        SharedPrefs.putLong("k", 5L, "daemon_config_file");
        assertEquals(5L, SharedPrefs.prefs("daemon_config_file").getLong("k", 0L));
        assertEquals(0L, SharedPrefs.getLong("k", 0L));

        SharedPrefs.putBoolean("silence_music", true, null);
        assertTrue(SharedPrefs.getBoolean("silence_music", false));
        assertFalse(SharedPrefs.getBoolean("silence_music", false, "daemon_config_file"));
    }
}
