package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrobex.ad.cache.AdBridgeLoader;

import java.util.Map;

/**
 * Loads the ads that CleanProcessAdActivity shows later: the pre ad of a position into
 * AdCacheManager.preAdCache and, when the pre ad is an interstitial or full-screen ad and double
 * interstitials are on, a second ad of the same position into postAdCache.
 */
public class AdPreloader {

    public static class Holder {
        public static final AdPreloader INSTANCE = new AdPreloader();
    }

    public void preload(Activity activity, String posId) {
        if (TextUtils.isEmpty(posId) || AdCacheManager.Holder.INSTANCE.hasPreAd(posId)) {
            return;
        }
        load(activity.getApplicationContext(), posId, 0, AdCacheManager.Holder.INSTANCE.preAdCache);
    }

    public final void load(final Context context, final String posId, final int index, final Map<String, AdData> cache) {
        AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
        builder.context = context;
        builder.posId = posId;
        builder.autoShow = false;
        builder.autoRefresh = false;
        builder.index = index;
        builder.callback = new AdListener<AdData>() {
            @Override
            public void onSuccess(AdData ad) {
                cache.put(posId, ad);
                boolean interstitial = ad instanceof AdShowable || ad instanceof FullScreenLoadResult;
                if (index == 0 && interstitial && AdSwitchConfig.Holder.INSTANCE.isInterstitialDoubleEnabled()
                        && !AdCacheManager.Holder.INSTANCE.hasPostAd(posId)) {
                    load(context, posId, 2, AdCacheManager.Holder.INSTANCE.postAdCache);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.log("ad_cache_process", "preload " + posId + " failed: " + code + " " + msg);
            }
        };
        AdLoadScheduler.execute(builder.build());
    }
}
