package unnamed;

import com.talrobex.ad.cache.AdBridgeLoader;

/**
 * AdLoaderListener's bridge, set on express ads.
 */
public class ExpressListener extends AdLoaderListener {
    public ExpressListener(AdBridgeLoader loader) {
        super(loader);
    }
}
