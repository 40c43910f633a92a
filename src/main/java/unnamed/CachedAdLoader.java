/*
 * Hands out one ad for a requested ad type, preferring an ad held by AdCache and otherwise loading
 * one and waiting for it. On a cache hit the cached ad is returned at once, and when
 * AdCache.isCacheUsable allows it, a request of the same type is also sent to AdDispatcher's
 * loader with no listener, so nothing waits on it. On a miss the same kind of AdRequestParam is
 * built, but the loader gets a listener that stores the first loaded item and counts down a
 * CountDownLatch, and the calling thread blocks on that latch until a load or error callback
 * arrives. The class holds no fields; each call uses its own result array and latch, so concurrent
 * calls do not share results.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Has no fields, so the single instance reached through Holder.INSTANCE carries no state between
 * calls; every call depends only on its arguments and on AdCache, AdSlotConfig, AdEngine and
 * AdDispatcher.
 */
public class CachedAdLoader {

    /**
     * The instance is created when Holder is first initialized, which happens on first access to
     * Holder.INSTANCE; JVM class initialization runs once and is thread-safe, so no locking is
     * needed.
     */
    public static class Holder {
        public static final CachedAdLoader INSTANCE = new CachedAdLoader();
    }

    /**
     * Private, so Holder.INSTANCE is the only way to obtain an instance.
     */
    private CachedAdLoader() {
    }

    /**
     * Returns a cached ad for the given type if there is one (and refills the cache when allowed),
     * otherwise loads one and blocks the calling thread until the load finishes.
     */
    @Nullable
    @WorkerThread
    public AdData loadAd(String api, String adType, Context context) {
        // TextUtils.isEmpty is true for both null and "", so either returns null before the cache
        // or the loader is touched.
        if (TextUtils.isEmpty(adType)) {
            return null;
        }
        // A non-null result counts as a cache hit; the lookup is keyed by api and adType, with
        // null passed as the second argument.
        AdData ad = AdCache.InstanceHolder.INSTANCE.pollCachedAd(api, null, adType);
        if (ad != null) {
            Logger.log("ad_cache", api + ": gromore 有缓存，使用缓存:" + adType);
            // If this check fails, the cached ad is still returned, just without sending a new
            // request.
            if (AdCache.isCacheUsable(adType)) {
                // Each case mirrors the matching case of the miss path below, but passes a null
                // listener, so this method neither waits for the request nor sees its result. An
                // adType that no case matches sends no request but still gets the cached ad back.
                switch (adType) {
                    case "feed": {
                        // Only the two feed types read their channel from AdEngine; every other
                        // type sends channel 0.
                        int channelType = AdEngine.Holder.INSTANCE.getChannelType("feed");
                        String slotId = AdSlotConfig.getSlotId("feed");
                        final AdRequestParam param = new AdRequestParam(context, null);
                        // Count 100, price floor 0, cache disabled and cache key api are the same
                        // values the miss path sends, so a change here should be made in both
                        // switches.
                        AdRequestParam.setCount(param, 100);
                        AdRequestParam.setSlotId(param, slotId);
                        AdRequestParam.setChannel(param, channelType);
                        AdRequestParam.setPriceFloor(param, 0);
                        AdRequestParam.setAdType(param, "feed");
                        AdRequestParam.setCachedEnabled(param, false);
                        AdRequestParam.setCachedKey(param, api);
                        AdDispatcher.instance.loader.loadFeed(param, null);
                        break;
                    }
                    case "small_feed": {
                        // Same as "feed" except that both the channel and the slot are looked up
                        // under "small_feed".
                        int channelType = AdEngine.Holder.INSTANCE.getChannelType("small_feed");
                        String slotId = AdSlotConfig.getSlotId("small_feed");
                        final AdRequestParam param = new AdRequestParam(context, null);
                        AdRequestParam.setCount(param, 100);
                        AdRequestParam.setSlotId(param, slotId);
                        AdRequestParam.setChannel(param, channelType);
                        AdRequestParam.setPriceFloor(param, 0);
                        AdRequestParam.setAdType(param, "small_feed");
                        AdRequestParam.setCachedEnabled(param, false);
                        AdRequestParam.setCachedKey(param, api);
                        AdDispatcher.instance.loader.loadFeed(param, null);
                        break;
                    }
                    case "full_screen_video_ad": {
                        // No channel lookup for this type; channel is fixed at 0 and the request
                        // goes to loadFullScreenVideo.
                        String slotId = AdSlotConfig.getSlotId("full_screen_video_ad");
                        final AdRequestParam param = new AdRequestParam(context, null);
                        AdRequestParam.setCount(param, 100);
                        AdRequestParam.setSlotId(param, slotId);
                        AdRequestParam.setChannel(param, 0);
                        AdRequestParam.setPriceFloor(param, 0);
                        AdRequestParam.setAdType(param, "full_screen_video_ad");
                        AdRequestParam.setCachedEnabled(param, false);
                        AdRequestParam.setCachedKey(param, api);
                        AdDispatcher.instance.loader.loadFullScreenVideo(param, null);
                        break;
                    }
                    case "reward_video": {
                        // Built the same way as the full-screen case, but sent through
                        // loadRewardVideo.
                        String slotId = AdSlotConfig.getSlotId("reward_video");
                        final AdRequestParam param = new AdRequestParam(context, null);
                        AdRequestParam.setCount(param, 100);
                        AdRequestParam.setSlotId(param, slotId);
                        AdRequestParam.setChannel(param, 0);
                        AdRequestParam.setPriceFloor(param, 0);
                        AdRequestParam.setAdType(param, "reward_video");
                        AdRequestParam.setCachedEnabled(param, false);
                        AdRequestParam.setCachedKey(param, api);
                        AdDispatcher.instance.loader.loadRewardVideo(param, null);
                        break;
                    }
                    case "interstitial":
                    case "full_screen_interstitial": {
                        // Both interstitial types share this branch and pass adType itself as slot
                        // key and ad type, so each still gets its own slot id.
                        String slotId = AdSlotConfig.getSlotId(adType);
                        final AdRequestParam param = new AdRequestParam(context, null);
                        AdRequestParam.setCount(param, 100);
                        AdRequestParam.setSlotId(param, slotId);
                        AdRequestParam.setChannel(param, 0);
                        AdRequestParam.setPriceFloor(param, 0);
                        AdRequestParam.setAdType(param, adType);
                        AdRequestParam.setCachedEnabled(param, false);
                        AdRequestParam.setCachedKey(param, api);
                        AdDispatcher.instance.loader.loadInterstitial(param, null);
                        break;
                    }
                    case "splash": {
                        // Splash uses the same fixed values as the other non-feed types and is
                        // sent through loadSplash.
                        String slotId = AdSlotConfig.getSlotId("splash");
                        final AdRequestParam request = new AdRequestParam(context, null);
                        AdRequestParam.setCount(request, 100);
                        AdRequestParam.setSlotId(request, slotId);
                        AdRequestParam.setChannel(request, 0);
                        AdRequestParam.setPriceFloor(request, 0);
                        AdRequestParam.setAdType(request, "splash");
                        AdRequestParam.setCachedEnabled(request, false);
                        AdRequestParam.setCachedKey(request, api);
                        AdDispatcher.instance.loader.loadSplash(request, null);
                        break;
                    }
                }
            }
            // The cached ad is returned whether or not a request was sent above.
            return ad;
        }

        // Reached only on a cache miss; every case below blocks until the loader reports back.
        final String msg = api + ": gremore GMAdProvider 获取广告： " + adType;
        Logger.print(Logger.Level.DEBUG, null, msg, null);
        switch (adType) {
            case "feed": {
                int channelType = AdEngine.Holder.INSTANCE.getChannelType("feed");
                String slotId = AdSlotConfig.getSlotId("feed");
                final AdRequestParam param = new AdRequestParam(context, null);
                AdRequestParam.setCount(param, 100);
                AdRequestParam.setSlotId(param, slotId);
                AdRequestParam.setChannel(param, channelType);
                AdRequestParam.setPriceFloor(param, 0);
                AdRequestParam.setAdType(param, "feed");
                AdRequestParam.setCachedEnabled(param, false);
                AdRequestParam.setCachedKey(param, api);
                // A one-element array lets the anonymous listener write the result, since it can
                // capture only effectively final locals.
                final NativeLoadResult[] result = new NativeLoadResult[]{null};
                // Count 1: whichever of the two callbacks runs releases the waiting thread.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                AdDispatcher.instance.loader.loadFeed(param, new FeedListener() {
                    @Override
                    public void onFeedAdLoad(List<NativeLoadResult> feedList) {
                        // The base listener's behaviour runs before the result is taken.
                        super.onFeedAdLoad(feedList);
                        // Only the first item is kept; for a list of three ads the first is
                        // returned and the other two are dropped. A null or empty list leaves
                        // result[0] null.
                        if (feedList != null && !feedList.isEmpty()) {
                            result[0] = feedList.get(0);
                        }
                        // Counting down after the write matters: a countDown happens-before the
                        // return from await, so the waiting thread is guaranteed to see result[0].
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // An error leaves result[0] null but must still count down, or await would
                        // never return.
                        countDownLatch.countDown();
                    }
                });
                try {
                    // An interrupt ends the wait early. The method then returns whatever result[0]
                    // holds, which is usually null, and the interrupt status is set again.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Null when the load failed, returned an empty list, or the wait was interrupted.
                return result[0];
            }
            case "small_feed": {
                // Follows the feed branch step for step, differing only in the "small_feed" keys
                // and in SmallFeedListener.
                int channelType = AdEngine.Holder.INSTANCE.getChannelType("small_feed");
                String slotId = AdSlotConfig.getSlotId("small_feed");
                final AdRequestParam param = new AdRequestParam(context, null);
                AdRequestParam.setCount(param, 100);
                AdRequestParam.setSlotId(param, slotId);
                AdRequestParam.setChannel(param, channelType);
                AdRequestParam.setPriceFloor(param, 0);
                AdRequestParam.setAdType(param, "small_feed");
                AdRequestParam.setCachedEnabled(param, false);
                AdRequestParam.setCachedKey(param, api);
                final NativeLoadResult[] result = new NativeLoadResult[]{null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // The same loadFeed entry point as feed is used; the type and slot set on param
                // distinguish the request.
                AdDispatcher.instance.loader.loadFeed(param, new SmallFeedListener() {
                    @Override
                    public void onFeedAdLoad(List<NativeLoadResult> feedList) {
                        super.onFeedAdLoad(feedList);
                        if (feedList != null && !feedList.isEmpty()) {
                            result[0] = feedList.get(0);
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        countDownLatch.countDown();
                    }
                });
                try {
                    // await has no timeout, so the thread stays blocked until a callback counts
                    // down or it is interrupted.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so callers further up can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
                return result[0];
            }
            case "full_screen_video_ad": {
                String slotId = AdSlotConfig.getSlotId("full_screen_video_ad");
                final AdRequestParam param = new AdRequestParam(context, null);
                AdRequestParam.setCount(param, 100);
                AdRequestParam.setSlotId(param, slotId);
                AdRequestParam.setChannel(param, 0);
                AdRequestParam.setPriceFloor(param, 0);
                AdRequestParam.setAdType(param, "full_screen_video_ad");
                AdRequestParam.setCachedEnabled(param, false);
                AdRequestParam.setCachedKey(param, api);
                // The result is a FullScreenLoadResult, filled from onFullScreenVideoAdLoad.
                final FullScreenLoadResult[] result = new FullScreenLoadResult[]{null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                AdDispatcher.instance.loader.loadFullScreenVideo(param, new FullScreenVideoListener() {
                    @Override
                    public void onFullScreenVideoAdLoad(List<FullScreenLoadResult> loadResultList) {
                        super.onFullScreenVideoAdLoad(loadResultList);
                        if (loadResultList != null && !loadResultList.isEmpty()) {
                            result[0] = loadResultList.get(0);
                        }
                        // Counted down after the write, for the same visibility reason as in the
                        // feed branch.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // Errors release the latch with result[0] still null.
                        countDownLatch.countDown();
                    }
                });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return result[0];
            }
            case "reward_video": {
                String slotId = AdSlotConfig.getSlotId("reward_video");
                final AdRequestParam param = new AdRequestParam(context, null);
                AdRequestParam.setCount(param, 100);
                AdRequestParam.setSlotId(param, slotId);
                AdRequestParam.setChannel(param, 0);
                AdRequestParam.setPriceFloor(param, 0);
                AdRequestParam.setAdType(param, "reward_video");
                AdRequestParam.setCachedEnabled(param, false);
                AdRequestParam.setCachedKey(param, api);
                // The result is an AdResult, filled from onRewardVideoAdLoad.
                final AdResult[] result = new AdResult[]{null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                AdDispatcher.instance.loader.loadRewardVideo(param, new RewardVideoListener() {
                    @Override
                    public void onRewardVideoAdLoad(List<AdResult> loadResultList) {
                        super.onRewardVideoAdLoad(loadResultList);
                        if (loadResultList != null && !loadResultList.isEmpty()) {
                            result[0] = loadResultList.get(0);
                        }
                        // Counted down after the write, for the same visibility reason as in the
                        // feed branch.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // Errors release the latch with result[0] still null.
                        countDownLatch.countDown();
                    }
                });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return result[0];
            }
            case "interstitial":
            case "full_screen_interstitial": {
                // Slot lookup by adType keeps "interstitial" and "full_screen_interstitial" on
                // separate slots while sharing one listener type.
                String slotId = AdSlotConfig.getSlotId(adType);
                final AdRequestParam param = new AdRequestParam(context, null);
                AdRequestParam.setCount(param, 100);
                AdRequestParam.setSlotId(param, slotId);
                AdRequestParam.setChannel(param, 0);
                AdRequestParam.setPriceFloor(param, 0);
                AdRequestParam.setAdType(param, adType);
                AdRequestParam.setCachedEnabled(param, false);
                AdRequestParam.setCachedKey(param, api);
                // The result is an AdShowable, filled from onInterstitialAdLoad.
                final AdShowable[] result = new AdShowable[]{null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                AdDispatcher.instance.loader.loadInterstitial(param, new InterstitialListener() {
                    @Override
                    public void onInterstitialAdLoad(List<AdShowable> loadResultList) {
                        super.onInterstitialAdLoad(loadResultList);
                        if (loadResultList != null && !loadResultList.isEmpty()) {
                            result[0] = loadResultList.get(0);
                        }
                        // Counted down after the write, for the same visibility reason as in the
                        // feed branch.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // Errors release the latch with result[0] still null.
                        countDownLatch.countDown();
                    }
                });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return result[0];
            }
            case "splash": {
                String slotId = AdSlotConfig.getSlotId("splash");
                final AdRequestParam request = new AdRequestParam(context, null);
                AdRequestParam.setCount(request, 100);
                AdRequestParam.setSlotId(request, slotId);
                AdRequestParam.setChannel(request, 0);
                AdRequestParam.setPriceFloor(request, 0);
                AdRequestParam.setAdType(request, "splash");
                AdRequestParam.setCachedEnabled(request, false);
                AdRequestParam.setCachedKey(request, api);
                // The result is a SplashLoadResult, filled from onSplashAdLoad.
                final SplashLoadResult[] result = new SplashLoadResult[]{null};
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                AdDispatcher.instance.loader.loadSplash(request, new SplashListener() {
                    @Override
                    public void onSplashAdLoad(List<SplashLoadResult> splashAdList) {
                        super.onSplashAdLoad(splashAdList);
                        if (splashAdList != null && !splashAdList.isEmpty()) {
                            result[0] = splashAdList.get(0);
                        }
                        // Counted down after the write, for the same visibility reason as in the
                        // feed branch.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // Errors release the latch with result[0] still null.
                        countDownLatch.countDown();
                    }
                });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // A SplashLoadResult is returned as AdData, the declared return type.
                return result[0];
            }
        }
        // Reached only on a cache miss for an adType that matches no case, for example "banner";
        // no request is sent and nothing is awaited.
        return null;
    }
}
