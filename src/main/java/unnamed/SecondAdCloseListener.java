package unnamed;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;

import com.talrobex.ad.cache.AdBridgeLoader;

/**
 * Show events of the second ad's loader: the page closes with the second ad.
 */
public class SecondAdCloseListener extends AdBridgeLoader.AdLoadListener {
    public final BaseGeneralPostActivity activity;

    public SecondAdCloseListener(BaseGeneralPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed(AdData ad) {
        Logger.log("general_ad", "post: second ad closed");
        activity.finish();
    }
}
