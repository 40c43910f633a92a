/*
 * Tests AdConfigImpl as the listener of AdEngine. It checks unit ids per ad type and the built-in
 * rules that AdCache and AdCacheManager read, and the local ad time samples in AdTimeStore, which
 * are averaged with a trimmed geometric mean. It also checks the show-time and first-load-time
 * recording and the gates of checkRepeatInstall. These tests write to shared singletons such as
 * AdTimeStore and RepeatInstallManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdConfigImplTest {
    private final AdConfigImpl config = new AdConfigImpl();

    @Test
    public void idsPerTypeAndDefaultRulesReachTheLoaders() {
        // Splash units come in sdk order 1, 2, 4; unknown and null types give empty lists instead
        // of failing.
        List<AdUnit> splash = config.getAdIds("splash");
        assertEquals(Arrays.asList(1, 2, 4), Arrays.asList(splash.get(0).sdk, splash.get(1).sdk, splash.get(2).sdk));
        assertTrue(config.getAdIds("unknown").isEmpty());
        assertTrue(config.getAdIds(null).isEmpty());

        // Installed as the engine's listener, so AdCache and AdCacheManager below read this
        // config.
        AdEngine.Holder.INSTANCE.listener = config;
        // Without a remote config the cache falls back to the listener's ids.
        assertEquals("YOUR_SDK1_FEED_ID", AdCache.InstanceHolder.INSTANCE.getAdGroups("feed", false).get(0).get(0).getId());
        AdRule banner = AdCacheManager.Holder.INSTANCE.getPostConfig("result_banner");
        assertEquals("feed", banner.getFirstSource().getType());
        // The built-in rules pass every gate of AdBridgeLoader.run.
        assertTrue(banner.isAvailable() && !banner.isFull() && banner.probability == 100 && banner.type == 0);
        // The back rule lists its sources in the order full_screen_video_ad, then
        // full_screen_interstitial.
        AdRule back = AdCacheManager.Holder.INSTANCE.getRule("trash_clean_result_back_ad");
        assertEquals("full_screen_video_ad", back.getSources().get(0).getType());
        assertEquals("full_screen_interstitial", back.getSources().get(1).getType());
        assertEquals("interstitial", AdCacheManager.Holder.INSTANCE.getPostConfig("home_pop_chaping").pickSource().getType());
        // Unknown positions give null rather than a default rule.
        assertNull(AdCacheManager.Holder.INSTANCE.getPostConfig("no_such_pos"));
    }

    @Test
    public void localAdTimeIsTheTrimmedGeometricMean() {
        // Two samples within the count of 5 are both kept: sqrt(400 * 100) = 200.
        AdTimeStore.AdTimeStoreHolder.INSTANCE.localAdTimes.records.put("feed", new LinkedList<>(Arrays.asList(400L, 100L)));
        assertEquals(200L, config.getLocalAdAverageTime("feed", 5));
        // Count 1 keeps the 2 middle samples of 4.
        AdTimeStore.AdTimeStoreHolder.INSTANCE.localAdTimes.records.put("feed", new LinkedList<>(Arrays.asList(1L, 400L, 100000L, 100L)));
        assertEquals(200L, config.getLocalAdAverageTime("feed", 1));
        // A count of 0, an empty type and a type with no samples all return -1.
        assertEquals(-1L, config.getLocalAdAverageTime("feed", 0));
        assertEquals(-1L, config.getLocalAdAverageTime("", 3));
        assertEquals(-1L, config.getLocalAdAverageTime("stream", 3));
    }

    @Test
    public void showTimeAndFirstLoadTimeAreStored() {
        GuideStatisticsRecorder.AdRecord record = new GuideStatisticsRecorder.AdRecord();
        // The show mark sits 50 ms back, so the duration stored under the ad's type is at least
        // 50.
        record.times.put("TIME_AD_SHOW", SystemClock.elapsedRealtime() - 50);
        GuideStatisticsRecorder.getInstance().records.put("tab_pos", record);
        AdData ad = new AdData("small_feed") {
        };
        ad.scene = "tab_pos";
        // The show mark is looked up by the ad's scene ("tab_pos"), and the sample is stored under
        // its type ("small_feed").
        config.recordAdShowTime(ad);
        assertTrue(AdTimeStore.AdTimeStoreHolder.INSTANCE.localAdTimes.records.get("small_feed").getLast() >= 50);

        // -1 means no first-load sample for splash yet.
        assertEquals(-1L, config.getFirstLocalAdTime("splash"));
        config.saveLocalAdTime("splash", 500);
        // The second save replaces the first, so only 300 remains, as the persisted list also
        // shows.
        config.saveLocalAdTime("splash", 300);
        assertEquals(300L, config.getFirstLocalAdTime("splash"));
        // Persisted: a fresh store reads the same samples back.
        assertEquals(Arrays.asList(300L), new AdTimeStore().firstAdTimes.records.get("splash"));
    }

    @Test
    public void repeatInstallStartsOnlyWhenEveryCheckPasses() {
        // The shield time and interval are set to 0 so that only the switch and the remaining
        // count decide.
        RepeatInstallManager manager = RepeatInstallManager.Holder.INSTANCE;
        manager.switchOn = false;
        manager.remainingInstallCount = 1;
        manager.newUserShieldTime = 0;
        manager.installInterval = 0;
        // With the switch off nothing runs and the count stays 1.
        config.checkRepeatInstall(false);
        assertEquals(1, manager.remainingInstallCount);

        manager.switchOn = true;
        // Switch on: the count drops to 0 and lastInstallTime is stamped; a further call with 0
        // left changes nothing.
        config.checkRepeatInstall(false);
        assertEquals(0, manager.remainingInstallCount);
        assertTrue(manager.lastInstallTime > 0);
        config.checkRepeatInstall(false);
        assertEquals(0, manager.remainingInstallCount);
        // Turned off again because the singleton is shared with other tests.
        manager.switchOn = false;
    }
}
