/*
 * Checks how the ad loader handles slot ids and ad kinds. A slot id that cannot be read as a long
 * fails through onFailed with code 0. Numeric ids load feed, interstitial, reward and splash ads
 * into their wrapper types. Full-screen video is reported as a failure with an unsupported
 * message. Callbacks are captured by a small listener that stores whatever arrives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KlevinAdLoaderTest {

    /**
     * Keeps the values from the last callback. code stays null until onFailed runs, so a null code
     * means no failure was reported.
     */
    static class Result<T> implements AdListener<T> {
        T ad;
        Integer code;
        String msg;

        @Override
        public void onLoaded(T ad) {
            this.ad = ad;
        }

        @Override
        public void onFailed(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * Builds a request on the test application with a null second argument, setting only the slot
     * id.
     */
    static AdRequestParam request(String id) {
        AdRequestParam p = new AdRequestParam(RuntimeEnvironment.getApplication(), null);
        AdRequestParam.setSlotId(p, id);
        return p;
    }

    @Test
    public void placeholderIdFailsWithCodeZero() {
        Result<InterstitialLoadResult> r = new Result<>();
        new KlevinAdLoader().loadInterstitial(request("YOUR_SDK1_INTERSTITIAL_ID"), r);
        // The main looper is not idled here, so the failure is delivered before the load call
        // returns.
        assertEquals(Integer.valueOf(0), r.code);
        assertEquals("id is not a long value", r.msg);
    }

    @Test
    public void numericIdLoadsEachKindIntoItsWrapper() {
        KlevinAdLoader loader = new KlevinAdLoader();
        Result<NativeLoadResult> feed = new Result<>();
        Result<InterstitialLoadResult> interstitial = new Result<>();
        Result<AdResult> reward = new Result<>();
        Result<SplashLoadResult> splash = new Result<>();
        Result<FullScreenLoadResult> fullScreen = new Result<>();
        loader.loadFeed(request("1001"), feed);
        loader.loadInterstitial(request("1002"), interstitial);
        loader.loadRewardVideo(request("1003"), reward);
        loader.loadSplash(request("1004"), splash);
        loader.loadFullScreenVideo(request("1005"), fullScreen);
        // The loaded callbacks are only asserted after the main looper is idled, so the assertions
        // depend on queued main-looper work having run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(feed.ad instanceof FeedAdHolder);
        assertTrue(interstitial.ad instanceof InterstitialAdHolder);
        assertTrue(reward.ad instanceof RewardAdWrapper);
        assertTrue(splash.ad instanceof SplashAdWrapper);
        // The reward wrapper reports back the slot id it was requested with.
        assertEquals("1003", reward.ad.getAdId());
        assertEquals("yky not support fullScreenVideo", fullScreen.msg);
    }
}
