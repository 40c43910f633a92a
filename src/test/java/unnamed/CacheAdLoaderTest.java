/*
 * Tests CacheAdLoader's waterfall. Groups of ad units are tried in order until one yields an ad.
 * Within a group the highest-CPM ad goes to onAdWin and the rest are stored in AdCache under the
 * ad type. onNoAd and a single onFinish come when nothing loads. front builds a front
 * "interstitial" loader that reports to a Recorder. tearDown resets AdTests and the bidding fields
 * of the AdCacheManager singleton, which outlive each test. The last test sets the loader's flags
 * by hand and calls decideBidding directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheAdLoaderTest {

    /**
     * Counts the listener callbacks. The asynchronous tests poll finished until the load is done.
     */
    static class Recorder implements CacheAdLoader.Listener {
        final List<AdData> wins = new ArrayList<>();
        int noAd;
        int finished;

        @Override
        public void onNoAd() {
            noAd++;
        }

        @Override
        public void onAdWin(AdData win) {
            wins.add(win);
        }

        @Override
        public void onFinish() {
            finished++;
        }
    }

    static CacheAdLoader front(Recorder recorder, AdUnit[]... groups) {
        CacheAdLoader.Builder builder = new CacheAdLoader.Builder();
        // Each varargs array becomes one group list, kept in the order given.
        builder.groups = new ArrayList<>();
        for (AdUnit[] group : groups) {
            builder.groups.add(Arrays.asList(group));
        }
        builder.context = RuntimeEnvironment.getApplication();
        builder.adType = "interstitial";
        builder.logTag = "t";
        builder.isFront = true;
        builder.listener = recorder;
        return builder.build();
    }

    @After
    public void tearDown() {
        AdTests.reset();
        AdCacheManager.Holder.INSTANCE.biddingEnabled = false;
        AdCacheManager.Holder.INSTANCE.defaultCpmConfig = null;
    }

    @Test
    public void groupsAreTriedInOrderUntilOneHasAnAd() throws Exception {
        Recorder recorder = new Recorder();
        // The first group's unit fails, so the second group is tried. Its ad wins and the third
        // group is never requested.
        CacheAdLoader loader = front(recorder, new AdUnit[]{AdTests.unit("not-a-number", 90)},
                new AdUnit[]{AdTests.unit("2002", 20)}, new AdUnit[]{AdTests.unit("3003", 30)});
        loader.load();
        AdTests.waitFor(() -> recorder.finished > 0);

        assertEquals(1, recorder.wins.size());
        assertEquals("2002", recorder.wins.get(0).getAdId());
        // Two requests, for the first and second groups only.
        assertEquals(2, loader.mRequestCount.get());
        assertEquals(1, recorder.finished);
    }

    @Test
    public void highestCpmWinsAndLosersAreCached() throws Exception {
        Recorder recorder = new Recorder();
        // One group with CPMs 10, 60 and 30.
        front(recorder, new AdUnit[]{AdTests.unit("4001", 10), AdTests.unit("4002", 60), AdTests.unit("4003", 30)}).load();
        AdTests.waitFor(() -> recorder.finished > 0);

        assertEquals(60, recorder.wins.get(0).cpm);
        // The two losers are cached in descending CPM order, 30 then 10, and the assertion below
        // shows they are stored inactive.
        List<AdData> cached = AdCache.InstanceHolder.INSTANCE.cacheMap.get("interstitial");
        assertEquals(2, cached.size());
        assertEquals(30, cached.get(0).cpm);
        assertEquals(10, cached.get(1).cpm);
        assertFalse(cached.get(0).active);
    }

    @Test
    public void noAdAnywhereGivesOnNoAdAndOneFinish() throws Exception {
        Recorder recorder = new Recorder();
        // A unit with this id loads no ad, so the loader must call onNoAd and record no win.
        front(recorder, new AdUnit[]{AdTests.unit("YOUR_ID", 10)}).load();
        AdTests.waitFor(() -> recorder.finished > 0);
        assertEquals(1, recorder.noAd);
        assertTrue(recorder.wins.isEmpty());

        Recorder empty = new Recorder();
        // With no groups, both callbacks have come by the time load() returns, so there is no
        // wait.
        front(empty).load();
        assertEquals(1, empty.noAd);
        assertEquals(1, empty.finished);
    }

    @Test
    public void aGroupAdBelowTheTriggerWaitsForBiddingUntilTheTimeout() {
        AdCacheManager.Holder.INSTANCE.biddingEnabled = true;
        CpmConfig trigger = new CpmConfig();
        // The bidding trigger is 100.
        trigger.defaultCpm = 100;
        AdCacheManager.Holder.INSTANCE.defaultCpmConfig = trigger;
        Recorder recorder = new Recorder();
        CacheAdLoader loader = front(recorder);
        AdData groupAd = new AdCacheTest.TestAd(1, 50);
        // The flags mark the group as loaded and bidding as requested but unanswered, which is the
        // state decideBidding weighs.
        loader.mGroupAds.add(groupAd);
        loader.isGroupAvailable = loader.isGroupLoaded = true;
        loader.isBiddingAvailable = loader.isBiddingRequested = true;

        // 50 is below 100, so the loader keeps waiting for bidding and isDecided stays false.
        loader.decideBidding();
        assertFalse(loader.isDecided);
        // Once timed out, the group ad wins even though it is below the trigger.
        loader.isTimeout = true;
        loader.decideBidding();
        assertSame(groupAd, recorder.wins.get(0));

        // A group ad at or above the trigger decides before the timeout.
        Recorder early = new Recorder();
        CacheAdLoader second = front(early);
        // A CPM of 100 equals the trigger, which is enough to decide at once. The bidding settings
        // from the first part are still in force.
        second.mGroupAds.add(new AdCacheTest.TestAd(1, 100));
        second.isGroupAvailable = second.isGroupLoaded = true;
        second.isBiddingAvailable = second.isBiddingRequested = true;
        second.decideBidding();
        assertEquals(1, early.wins.size());
    }
}
