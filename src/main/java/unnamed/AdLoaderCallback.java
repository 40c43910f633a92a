package unnamed;

import com.talrobex.ad.cache.AdBridgeLoader;

/**
 * AdLoaderListener's bridge, set on reward videos.
 */
public class AdLoaderCallback extends AdLoaderListener {
    public AdLoaderCallback(AdBridgeLoader loader) {
        super(loader);
    }
}
