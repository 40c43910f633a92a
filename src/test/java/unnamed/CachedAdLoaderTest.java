/*
 * Tests CachedAdLoader.loadAd. An ad already cached for the tag and type comes back at once.
 * Otherwise the ad is loaded through the ad groups and the call blocks until it has a result,
 * giving null on failure. Blocking loads are submitted to AdLoadScheduler.executor, and the test
 * polls the Future until it is done. tearDown resets the shared ad state after each test.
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

import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class CachedAdLoaderTest {

    @After
    public void tearDown() {
        AdTests.reset();
    }

    static Future<AdData> load(String adType) {
        return AdLoadScheduler.executor.submit(
                () -> CachedAdLoader.Holder.INSTANCE.loadAd("t", adType, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void cachedAdIsReturnedAtOnce() {
        AdData cached = new AdCacheTest.TestAd(1, 10);
        // Stored under the same tag and type that loadAd looks up.
        AdCache.InstanceHolder.INSTANCE.storeAd("t", cached, "interstitial");
        assertSame(cached, CachedAdLoader.Holder.INSTANCE.loadAd("t", "interstitial", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void blockingLoadReturnsTheAdOrNullOnError() throws Exception {
        AdTests.useGroups("reward_video", new AdUnit[]{AdTests.unit("7001", 70)});
        Future<AdData> loaded = load("reward_video");
        AdTests.waitFor(loaded::isDone);
        // For the reward_video type, the loaded ad comes back wrapped in RewardAdWrapper.
        assertTrue(loaded.get() instanceof RewardAdWrapper);
        assertEquals("7001", loaded.get().getAdId());

        // Placeholder ids from the app's config: the adapter fails and the load gives null.
        AdTests.reset();
        Future<AdData> failed = load("splash");
        AdTests.waitFor(failed::isDone);
        assertNull(failed.get());
    }
}
