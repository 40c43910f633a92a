package unnamed;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;

/**
 * Source filter and load callback of the post page's second ad. The second ad is shown on top as
 * the first one closes, and an SDK shows one such ad at a time, so it must come from another SDK;
 * once loaded it is kept in the page's postAd.
 */
public class SecondAdLoadListener extends AdCache.PriceFilter implements AdListener<AdData> {
    public final BaseGeneralPostActivity activity;
    public final AdData firstAd;

    public SecondAdLoadListener(BaseGeneralPostActivity activity, AdData firstAd) {
        this.activity = activity;
        this.firstAd = firstAd;
    }

    @Override
    public boolean accept(int sdkSrc) {
        return sdkSrc != firstAd.sdk;
    }

    @Override
    public void onSuccess(AdData ad) {
        Logger.log("general_ad", "post: second ad loaded " + ad.adTypeName);
        if (activity.postAd != null && activity.postAd != ad) {
            activity.postAd.destroy();
        }
        activity.postAd = ad;
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("general_ad", "post: second ad failed " + code);
    }
}
