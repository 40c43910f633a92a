package unnamed;

import com.talrobex.battery.business.ad.CleanProcessAdActivity;

/**
 * Events of a cached full-screen ad shown by CleanProcessAdActivity, as its interstitial listener:
 * a shown pre ad brings up the cached post ad, a shown post ad stops its timeout, and the page
 * moves on once the ad closes or fails to show.
 */
public class ProcessFullScreenListener {
    public final CleanProcessAdActivity activity;
    public final boolean isPostAd;

    public ProcessFullScreenListener(CleanProcessAdActivity activity, boolean isPostAd) {
        this.activity = activity;
        this.isPostAd = isPostAd;
    }

    public void onAdShow(AdData ad) {
        if (isPostAd) {
            AdLoadScheduler.mainHandler.removeCallbacks(activity.timeoutRunnable);
        }
        CleanProcessAdActivity.trackShow(activity, ad.adTypeName, ad.sdk);
        CleanProcessAdActivity.validateAd(activity, ad);
        if (!isPostAd && AdCacheManager.Holder.INSTANCE.hasPostAd(activity.processAdPos)) {
            CleanProcessAdActivity.showCachedAd(activity, activity.processAdPos);
        }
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
