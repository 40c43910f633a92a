package unnamed;

import com.talrobex.ad.cache.AdBridgeLoader;

/**
 * AdLoaderListener's bridge, set on full-screen video ads.
 */
public class FullScreenListener extends AdLoaderListener {
    public FullScreenListener(AdBridgeLoader loader) {
        super(loader);
    }
}
