package unnamed;

/**
 * One bidding request: loads one ad of the source's unit, marked as a bidding ad priced by its SDK.
 */
public class BiddingTask {
    public final AdRequestParam params;
    public final String adType;
    public final BiddingConfig.AdSource source;

    public BiddingTask(AdRequestParam params, String adType, BiddingConfig.AdSource source) {
        this.params = params;
        this.adType = adType;
        this.source = source;
    }

    public void load(final AdListener<AdData> listener) {
        AdDispatcher.instance.load(adType, params, new AdListener<AdData>() {
            @Override
            public void onSuccess(AdData ad) {
                ad.sdk = source.platform;
                ad.adId = source.adId;
                ad.isBidding = true;
                ad.isLoaded = true;
                listener.onLoaded(ad);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }
}
