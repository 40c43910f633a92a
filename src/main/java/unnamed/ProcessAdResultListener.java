package unnamed;

import com.talrobex.battery.business.ad.CleanProcessAdActivity;

/**
 * Events of the cached reward ad shown by CleanProcessAdActivity: stats on show and click, and the
 * page moves on once the ad closes or fails to play.
 */
public class ProcessAdResultListener {
    public final CleanProcessAdActivity activity;

    public ProcessAdResultListener(CleanProcessAdActivity activity) {
        this.activity = activity;
    }

    public void onAdShow(AdData ad) {
        CleanProcessAdActivity.trackShow(activity, ad.adTypeName, ad.sdk);
        CleanProcessAdActivity.validateAd(activity, ad);
    }

    public void onAdClick(AdData ad) {
        CleanProcessAdActivity.trackClick(activity, ad.adTypeName, ad.sdk);
    }

    public void onAdClose(AdData ad) {
        CleanProcessAdActivity.decrementShowCount(activity);
        activity.navigateNext();
    }

    public void onVideoError(AdData ad, String msg) {
        onAdClose(ad);
    }
}
