package unnamed;

/**
 * Load callback of the second banner loader (general_banner_ad_1): keeps the ad as the shared
 * second pop ad and releases the waiting trigger() on both outcomes.
 */
public class SecondPopAdListener implements AdListener<AdData> {
    public final AdTrigger trigger;

    public SecondPopAdListener(AdTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void onSuccess(AdData ad) {
        AdTrigger.cachedBannerPopAd = ad;
        Logger.log("general_ad", trigger.getTriggerKey() + " pop ad 1 loaded");
        trigger.onAdReady(ad);
        PopAdListener.countDown(trigger);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("general_ad", trigger.getTriggerKey() + " pop ad 1 failed " + code);
        PopAdListener.countDown(trigger);
    }
}
