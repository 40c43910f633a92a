package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Load callback of a trigger's first banner loader: keeps the ad as the shared pop ad and
 * releases the waiting trigger() on both outcomes.
 */
public class PopAdListener implements AdListener<AdData> {
    public final AdTrigger trigger;

    public PopAdListener(AdTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void onSuccess(AdData ad) {
        AdTrigger.cachedPopAd = ad;
        Logger.log("general_ad", trigger.getTriggerKey() + " pop ad 0 loaded");
        trigger.onAdReady(ad);
        countDown(trigger);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("general_ad", trigger.getTriggerKey() + " pop ad 0 failed " + code);
        countDown(trigger);
    }

    public static void countDown(AdTrigger trigger) {
        CountDownLatch latch = trigger.loadLatch;
        if (latch != null) {
            latch.countDown();
        }
    }
}
