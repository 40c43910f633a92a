/*
 * Tests the singleton AdCache. storeAd keeps each key's list ordered by cpm, highest first, with
 * newer ads ahead on ties. pollCachedAd drops expired heads and returns the head only if the
 * filter accepts its sdk. loadAd requests a unit when nothing is cached. tearDown clears the cache
 * and AdConfigHolder through AdTests.reset, because the singletons outlive each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    final AdCache cache = AdCache.InstanceHolder.INSTANCE;

    /**
     * Sets sdk and cpm directly, the two fields ordering and filtering read.
     */
    static class TestAd extends AdData {
        TestAd(int sdk, int cpm) {
            super("interstitial");
            this.sdk = sdk;
            this.cpm = cpm;
        }
    }

    @After
    public void tearDown() {
        AdTests.reset();
    }

    @Test
    public void storedAdsKeepCpmOrderWithNewestFirstOnTies() {
        // Stored as 30, 50, 10, 30; sorted by cpm this gives 50, then the newer 30 (second30)
        // before the older one, then 10.
        TestAd first30 = new TestAd(1, 30), ad50 = new TestAd(1, 50), second30 = new TestAd(1, 30), ad10 = new TestAd(1, 10);
        for (AdData ad : new AdData[]{first30, ad50, ad10, second30}) {
            cache.storeAd("t", ad, "feed");
        }
        // Its own key: the other tests' background loads may still store interstitials.
        List<AdData> list = new ArrayList<>(cache.cacheMap.get("feed"));
        assertEquals(4, list.size());
        assertSame(ad50, list.get(0));
        assertSame(second30, list.get(1));
        assertSame(first30, list.get(2));
        assertSame(ad10, list.get(3));
    }

    @Test
    public void pollDropsExpiredAdsAndHonoursTheFilter() {
        TestAd expired = new TestAd(1, 90), gdt = new TestAd(2, 40), csj = new TestAd(1, 20);
        // Sorted, the list is expired (90), gdt (40), csj (20); destroy() then marks the head
        // expired.
        cache.storeAd("t", expired, "interstitial");
        cache.storeAd("t", gdt, "interstitial");
        cache.storeAd("t", csj, "interstitial");
        expired.destroy();
        AdCache.PriceFilter onlySdk1 = new AdCache.PriceFilter() {
            @Override
            public boolean accept(int sdk) {
                return sdk == 1;
            }
        };

        // The head after dropping the expired ad is sdk 2, which the filter refuses: nothing
        // lower is tried and the head stays.
        assertNull(cache.pollCachedAd("t", onlySdk1, "interstitial"));
        // The poll removed the expired ad but left gdt, so gdt and csj remain.
        assertEquals(2, cache.cacheMap.get("interstitial").size());
        // A null filter accepts any sdk, so gdt is returned; csj is next and passes the sdk 1
        // filter.
        assertSame(gdt, cache.pollCachedAd("t", null, "interstitial"));
        assertSame(csj, cache.pollCachedAd("t", onlySdk1, "interstitial"));
    }

    @Test
    public void loadAdRequestsWhenNothingIsCached() throws Exception {
        // One waterfall group with a single sdk 3 unit of cpm 33, the values the loaded ad must
        // carry.
        AdTests.useGroups("interstitial", new AdUnit[]{AdTests.unit("3301", 33)});
        AdTests.acceptPrivacy();
        AdRule rule = AdEngine.Holder.INSTANCE.listener.getAdRules().get("home_pop_chaping");
        // Run on the scheduler's executor so the test thread stays free to pump the main looper in
        // waitFor while loadAd works.
        Future<AdData> result = AdLoadScheduler.executor.submit(
                () -> cache.loadAd("t", null, rule, RuntimeEnvironment.getApplication()));
        AdTests.waitFor(result::isDone);

        AdData ad = result.get();
        assertTrue(ad instanceof InterstitialAdHolder);
        assertEquals("3301", ad.getAdId());
        assertEquals(33, ad.cpm);
        assertTrue(ad.isLoaded);
    }
}
