package unnamed;

import android.os.SystemClock;

import com.talrobex.framework.statist.GuideStatistBean;

/**
 * One loaded ad with its pricing and stat data. Subclasses wrap one SDK ad of a kind (native,
 * express, interstitial, full-screen, reward, splash) and tell their listeners what the ad does.
 */
public abstract class AdData {
    /** SDK id of the unit that loaded it; 100 = loaded through the GroMore path. */
    public int sdk;
    public int cpm;
    public String adTypeName;
    public String adId;
    public String adName;
    /** Source name of the request (AdRequestParam.adSource). */
    public String source;
    public boolean isBidding;
    /** True for a fresh load, false when it came out of the cache. */
    public boolean isLoaded;
    /** Builder index of the loader that shows it (1-3 "second", 4 "rewardsecond"). */
    public int layoutType;
    public String scene;
    public String triggerType;
    /** False while the ad sits in a cache and no page holds it. */
    public boolean active = true;
    public boolean useFirstConfig;
    public GuideConfigs.GuideConfig guideConfig;
    public boolean isRendered;
    public boolean showIconName;
    public boolean destroyed;
    public final long loadTime = System.currentTimeMillis();

    protected AdData(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Usable while not destroyed and younger than the cache's effective time for its type
     * (splash has its own).
     */
    public boolean isValid() {
        AdConfigHolder holder = AdConfigHolder.InstanceHolder.INSTANCE;
        long effective = "splash".equals(adTypeName) ? holder.getSplashEffectiveTime() : holder.getCommonEffectiveTime();
        return !destroyed && System.currentTimeMillis() - loadTime < effective;
    }

    /** Only ads whose click may reload another ad in their place. */
    public boolean isFakeClickable() {
        return false;
    }

    /** Won the price comparison: it is handed to a page. */
    public void onRelease() {
        active = true;
    }

    /** Lost the price comparison (reason code): it goes to the cache, held by no page. */
    public void showAd(int lossReason) {
        active = false;
    }

    /** Shown by an outer trigger of the given type. */
    public void showAd(String triggerType) {
        this.triggerType = triggerType;
    }

    /** The ad is shown with the app's icon name. */
    public void onLoaded() {
        showIconName = true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * A full-screen ad's event for GuideStatisticsRecorder, under its scene (the position the pages
     * record their show under). A close first stores the show-to-close time, before it ends the record.
     */
    protected void recordFullAdEvent(String timeKey) {
        AdEngineListener engine = AdEngine.Holder.INSTANCE.listener;
        if ("TIME_AD_CLOSE".equals(timeKey) && engine != null) {
            engine.recordAdShowTime(this);
        }
        GuideStatisticsRecorder.getInstance().record(new GuideStatistBean("adshow_full", scene, "", timeKey, SystemClock.elapsedRealtime()));
    }

    @Override
    public String toString() {
        return adTypeName + "{sdk=" + sdk + ", id=" + adId + ", cpm=" + cpm + ", bidding=" + isBidding + "}";
    }
}
