package unnamed;

import java.util.List;

/**
 * SDK-side hooks of the ad cache: its stat sink and the default unit ids per ad type.
 */
public class AdSdkHolder {
    public final CacheStore cacheStore = new CacheStore();

    public static class CacheStore {

        public void report(String key, String value) {
            AdEngine.Holder.INSTANCE.adService.reportHierarchy(key, value);
        }

        /**
         * The engine listener's unit ids for the type; null without a listener.
         */
        public List<AdUnit> getGroups(String adType) {
            AdEngineListener listener = AdEngine.Holder.INSTANCE.listener;
            return listener == null ? null : listener.getAdIds(adType);
        }
    }

    public static class InstanceHolder {
        public static final AdSdkHolder INSTANCE = new AdSdkHolder();
    }
}
