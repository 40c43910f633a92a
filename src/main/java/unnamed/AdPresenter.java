package unnamed;

import android.app.Activity;

import com.talrobex.ad.cache.AdBridgeLoader;

/**
 * Holds the ad bound to a view: load() fetches the ad of a position and ModelBinder sets it here when it loads.
 */
public class AdPresenter {
    public AdData adData;

    public void load(Activity activity, String posId) {
        AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
        builder.context = activity;
        builder.activity = activity;
        builder.posId = posId;
        builder.autoShow = false;
        builder.callback = new ModelBinder(this);
        AdLoadScheduler.execute(builder.build());
    }
}
