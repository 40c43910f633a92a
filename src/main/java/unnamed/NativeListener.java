package unnamed;

import com.talrobex.ad.cache.AdBridgeLoader;

/**
 * AdLoaderListener's bridge, set on native (feed) ads.
 */
public class NativeListener extends AdLoaderListener {
    public NativeListener(AdBridgeLoader loader) {
        super(loader);
    }
}
