/*
 * Forwards exposure and click events of the result page's banner to BaseResultAnimActivity's
 * report methods, with the ad's scene and SDK. All other load callbacks keep AdLoadListener's
 * behaviour.
 */
package unnamed;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.battery.business.result.BaseResultAnimActivity;

/**
 * Show and click stats of the result page's banner.
 */
public class ResultAdListener extends AdBridgeLoader.AdLoadListener {
    public final BaseResultAnimActivity activity;

    public ResultAdListener(BaseResultAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdExposed(AdData ad) {
        BaseResultAnimActivity.reportShow(activity, ad.scene, ad.sdk);
    }

    @Override
    public void onAdClicked(AdData ad) {
        BaseResultAnimActivity.reportClick(activity, ad.scene, ad.sdk);
    }
}
