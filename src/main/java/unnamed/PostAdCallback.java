package unnamed;

import android.app.Activity;

import com.talrobex.battery.business.ad.TabSwitchAdManager;

/**
 * Result of the tab-switch post load: shown at once over a pre ad still on screen, otherwise
 * kept for the next pre ad.
 */
public class PostAdCallback implements AdListener<AdData> {
    private final TabSwitchAdManager manager;
    private final Activity activity;

    public PostAdCallback(TabSwitchAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(AdData ad) {
        manager.mPostAdLoading = false;
        if (!(ad instanceof AdShowable)) {
            return;
        }
        if (manager.mLoadedCount > 0) {
            manager.showAd(activity, (AdShowable) ad, false);
        } else {
            manager.mPostAds.put(ad.adTypeName, (AdShowable) ad);
        }
    }

    @Override
    public void onError(int code, String msg) {
        manager.mPostAdLoading = false;
    }
}
