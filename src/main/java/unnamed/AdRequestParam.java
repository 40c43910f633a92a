/*
 * Carries one ad request as public mutable fields filled in by static setters before it goes to an
 * AdLoader method; only the context is fixed when the object is made.
 */
package unnamed;

import android.content.Context;

/**
 * One ad request: the SDK position id and what to load.
 */
public class AdRequestParam {
    public final Context context;
    public String posId;
    public String adSource;
    public String logTag;
    public String adType;
    public int adTypeId;
    public int platform;
    public boolean isBidding;
    /**
     * Defaults to one ad, so a request never passed to setCount asks for a single ad.
     */
    public int count = 1;
    public int channel;
    public int priceFloor;
    public boolean cachedEnabled;
    public int width;
    public int height;
    public String sceneName;
    public boolean muted;
    public Object extra;

    /**
     * The second argument is not stored.
     */
    public AdRequestParam(Context context, Object unused) {
        this.context = context;
    }

    public static void setCount(AdRequestParam p, int count) {
        p.count = count;
    }

    /**
     * Writes the same field as setPosId, so whichever of the two runs last decides the id.
     */
    public static void setSlotId(AdRequestParam p, String slotId) {
        p.posId = slotId;
    }

    public static void setPosId(AdRequestParam p, String posId) {
        p.posId = posId;
    }

    public static void setChannel(AdRequestParam p, int channel) {
        p.channel = channel;
    }

    public static void setPriceFloor(AdRequestParam p, int priceFloor) {
        p.priceFloor = priceFloor;
    }

    public static void setAdType(AdRequestParam p, String adType) {
        // Both fields get the same string, so after this call the ad source equals the type.
        p.adType = adType;
        p.adSource = adType;
    }

    /**
     * The numeric type is kept apart from the string set by setAdType; neither setter updates the
     * other.
     */
    public static void setType(AdRequestParam p, int adTypeId) {
        p.adTypeId = adTypeId;
    }

    public static void setCachedEnabled(AdRequestParam p, boolean enabled) {
        p.cachedEnabled = enabled;
    }

    /** The caller's trace id, which the adapters put in front of their log lines. */
    public static void setCachedKey(AdRequestParam p, String key) {
        p.logTag = key;
    }

    public static void setWidth(AdRequestParam p, int width) {
        p.width = width;
    }

    public static void setHeight(AdRequestParam p, int height) {
        p.height = height;
    }

    public static void setSceneName(AdRequestParam p, String sceneName) {
        p.sceneName = sceneName;
    }

    public static void setMuted(AdRequestParam p, boolean muted) {
        p.muted = muted;
    }

    public static void setExtra(AdRequestParam p, Object extra) {
        p.extra = extra;
    }
}
