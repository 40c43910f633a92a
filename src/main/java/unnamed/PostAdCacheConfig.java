package unnamed;

import com.talrobex.battery.business.ad.TabSwitchAdManager;

/**
 * Filter of the tab-switch post ad: an SDK shows one interstitial at a time, so the post ad must
 * come from another SDK than the pre ad it is stacked on.
 */
public class PostAdCacheConfig extends AdCache.PriceFilter {
    private final AdData preAd;

    public PostAdCacheConfig(TabSwitchAdManager manager, AdData preAd) {
        this.preAd = preAd;
    }

    @Override
    public boolean accept(int sdkSrc) {
        return preAd == null || sdkSrc != preAd.sdk;
    }
}
