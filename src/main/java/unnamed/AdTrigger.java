package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrobex.ad.cache.AdBridgeLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Base for ad triggers. trigger() checks the pre conditions, finds a cached ad or loads one,
 * checks the post conditions and then calls showAd().
 */
public abstract class AdTrigger {

    /**
     * Copy-on-write lists, so conditions can be added from another thread while handleConditions
     * walks them on the scheduler thread.
     */
    public List<Condition<?>> preConditions = new CopyOnWriteArrayList<>();

    public List<Condition<?>> postConditions = new CopyOnWriteArrayList<>();
    public AdBridgeLoader popLoader;
    public AdBridgeLoader bannerPopLoader;
    public AdBridgeLoader postLoader;
    /**
     * One thread serves every trigger. While trigger() waits on loadLatch, every other queued
     * trigger or reload task waits too.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * These ad slots are static, so all triggers share them. An ad cached by one trigger can be
     * shown or cleared by another.
     */
    public static AdData cachedPopAd;
    public static AdData cachedBannerPopAd;
    public static AdData cachedPostAd;
    public int leftTimes;
    public long intervalMillis;
    public Future<?> scheduledTask;
    public boolean registered;
    public boolean unregistering;
    public boolean hasBanner;
    public boolean hasPost;
    public boolean needShowBanner;
    public boolean needShowPost;

    public boolean postLoading = false;

    /**
     * Counted down by the load callbacks. It is null whenever no trigger() call is waiting on a
     * load.
     */
    public CountDownLatch loadLatch;
    public final Runnable triggerTask = new Runnable() {
        @Override
        public void run() {
            Logger.log("general_ad", "onTrig： " + getTriggerKey());
            trigger();
        }
    };

    public abstract void parseConfig(@NonNull JSONObject config);

    public abstract void onRegister();

    public abstract void onUnregister();

    public abstract void initTrigger();

    public abstract void onInit();

    public void onPrepare() {}

    public boolean isUnlimited() {
        return true;
    }

    public abstract void showAd();
    public String getBannerPosition() {
        return "general_banner_ad";
    }
    public abstract String getTriggerKey();

    public String getExtraKey() {
        return null;
    }

    public void onAdReady(AdData ad) {
    }
    /**
     * The overridable methods called here run before the subclass's own field initializers.
     * Overrides must not depend on subclass fields set at declaration.
     */
    public AdTrigger(@Nullable JSONObject config) {
        if (config != null) {
            if (!isUnlimited()) {
                // Stored as remaining times * 1000 + day of year
                int val = SharedPrefs.getInt(getTriggerKey(), 0, "sp_mm_ad_times");
                // Example: 3 remaining on day 45 is stored as 3045, so day is 45 and leftTimes is
                // (3045 - 45) / 1000 = 3.
                int day = val % 1000;
                // A value of 0 means nothing is stored yet. A value from another day resets the
                // count to max_pop_times.
                if (val != 0 && day == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                    leftTimes = (val - day) / 1000;
                } else {
                    leftTimes = config.optInt("max_pop_times", 0);
                }
                Logger.log("general_ad", "BaseTrigger constructor(config) " + getTriggerKey() + " leftTimes:" + leftTimes);
            }
            // interval_time is given in seconds. For example, 30 becomes 30000 ms.
            intervalMillis = config.optLong("interval_time", 0) * 1000;
            hasBanner = config.optBoolean("has_banner", false);
            hasPost = config.optBoolean("has_post", false);
            if (!hasBanner) {
                ActivityHolder.logEvent(getTriggerKey(), "no_banner");
            }
            if (!hasPost) {
                ActivityHolder.logEvent(getTriggerKey(), "no_post");
            }
            parseConfig(config);
        }
        initTrigger();
        onInit();
    }

    public static void resetState(AdTrigger trigger) {
    }

    public int getLeftTimes() {
        // Unlimited triggers do not use their own leftTimes. They share one daily count held in
        // ConfigManager.
        return isUnlimited() ? ConfigManager.getInstance().allLeftTimes : leftTimes;
    }

    public boolean canTrigger() {
        int left = isUnlimited() ? ConfigManager.getInstance().allLeftTimes : leftTimes;
        // Even with times left, a trigger that has neither a banner nor a post ad can never fire.
        return left > 0 && intervalMillis >= 0 && (hasPost || hasBanner);
    }
    /**
     * The loader is built once and then reused. Later calls only start a new load.
     */
    public void loadPostAd(Activity activity) {
        if (postLoader == null) {
            AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
            builder.posId = "general_post_ad";
            builder.context = AppContext.context;
            builder.activity = activity;
            builder.autoRefresh = false;
            builder.autoShow = false;
            builder.hierarchyKey = ActivityHolder.getHierarchyKey(getTriggerKey());
            // Both outcomes count down loadLatch. trigger() waits without a timeout, so a callback
            // that never arrives would hold the scheduler thread.
            builder.callback = new AdListener<AdData>() {
                @Override
                public void onAdLoaded(AdData ad) {
                    postLoading = false;
                    cachedPostAd = ad;
                    Logger.log("general_ad", getTriggerKey() + " 后置广告加载成功");
                    CountDownLatch latch = loadLatch;
                    if (latch != null) {
                        latch.countDown();
                    }
                }

                @Override
                public void onAdFailed(int code, String message) {
                    postLoading = false;
                    Logger.log("general_ad", "后置广告加载失败");
                    CountDownLatch latch = loadLatch;
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            };
            builder.enableBidding = false;
            postLoader = builder.build();
        }
        // Only one post load runs at a time. The flag is cleared only in the two callbacks above.
        if (postLoading) {
            return;
        }
        if (cachedPostAd != null && cachedPostAd.isValid()) {
            return;
        }
        postLoading = true;
        postLoader.loadable = true;
        AdLoadScheduler.execute(postLoader);
    }

    /**
     * A banner is wanted only when has_banner is set and the rule for its position exists and is
     * enabled. The same holds for the post ad.
     */
    public void refreshShowFlags() {
        AdRule bannerConfig = AdCacheManager.Holder.INSTANCE.getPostConfig(getBannerPosition());
        needShowBanner = hasBanner && bannerConfig != null && bannerConfig.isEnabled();

        // With two banners, either enabled position is enough. This overrides the single-position
        // result above.
        if (ConfigManager.getInstance().loadTwoBanners) {
            AdRule secondBannerConfig = AdCacheManager.Holder.INSTANCE.getPostConfig("general_banner_ad_1");
            needShowBanner = hasBanner && ((bannerConfig != null && bannerConfig.isEnabled()) || (secondBannerConfig != null && secondBannerConfig.isEnabled()));
            Logger.log("general_ad", "should load two ad 0:" + (bannerConfig != null && bannerConfig.isEnabled()) + " 1:" + (secondBannerConfig != null && secondBannerConfig.isEnabled()) + " needShowBanner:" + needShowBanner);
        }
        AdRule postConfig = AdCacheManager.Holder.INSTANCE.getPostConfig("general_post_ad");
        needShowPost = hasPost && postConfig != null && postConfig.isEnabled();
        Logger.log("general_ad", getTriggerKey() + " needShowBanner:" + needShowBanner + ",needShowPost:" + needShowPost);
    }

    public boolean tryCachedPostAd() {
        if (needShowPost) {
            if (cachedPostAd != null && cachedPostAd.isValid()) {
                Logger.log("general_ad", getTriggerKey() + " find exist valid post ad");
                return true;
            }
            // The held ad is dropped before asking AdCache, so a failed take leaves cachedPostAd
            // null.
            cachedPostAd = null;

            AdRule postConfig = AdCacheManager.Holder.INSTANCE.getPostConfig("general_post_ad");
            cachedPostAd = AdCache.InstanceHolder.INSTANCE.takeCachedAd(getTriggerKey(), postConfig);
            if (cachedPostAd != null) {
                Logger.log("general_ad", getTriggerKey() + " find valid post ad from cache");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether a load was started, which tells trigger() whether to wait on loadLatch. On
     * the banner path the post ad is not loaded here.
     */
    public boolean loadPopAds() {

        if (needShowBanner) {
            Logger.log("general_ad", "start load pop ad");
            if (popLoader == null) {
                AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
                builder.posId = getBannerPosition();
                builder.context = AppContext.context;
                builder.autoRefresh = false;
                builder.autoShow = false;
                builder.hierarchyKey =  ActivityHolder.getHierarchyKey(getTriggerKey());
                builder.callback = new PopAdListener(this);
                builder.enableBidding = false;
                popLoader = builder.build();
            }
            // The loaders are reused, so loadable is set again before every load.
            popLoader.loadable = true;
            onPrepare();
            Logger.log("general_ad", "load pop 0");
            AdLoadScheduler.execute(popLoader);

            if (ConfigManager.getInstance().loadTwoBanners) {
                if (bannerPopLoader == null) {
                    AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
                    builder.posId = "general_banner_ad_1";
                    builder.context = AppContext.context;
                    builder.autoRefresh = false;
                    builder.autoShow = false;
                    builder.hierarchyKey =  ActivityHolder.getHierarchyKey(getTriggerKey());
                    builder.callback = new SecondPopAdListener(this);
                    builder.enableBidding = false;
                    bannerPopLoader = builder.build();
                }
                bannerPopLoader.loadable = true;
                Logger.log("general_ad", "load pop 1");
                AdLoadScheduler.execute(bannerPopLoader);
            }
            return true;
        } else {
            if (needShowPost) {
                loadPostAd(null);
                return true;
            }
            return false;
        }
    }

    public void consumeTimes() {
        if (isUnlimited()) {
            ConfigManager c = ConfigManager.getInstance();
            c.allLeftTimes--;
            Logger.log("general_ad", "all left times -1: " + c.allLeftTimes);
            // Stored as remaining * 1000 + day of year. For example, 2 left on day 120 is stored
            // as 2120, which the constructor reads back the same day.
            SharedPrefs.putInt("outer_show_window_all_times", c.allLeftTimes * 1000 + Calendar.getInstance().get(Calendar.DAY_OF_YEAR), "sp_mm_ad_times");
            // When the shared count runs out, every unlimited trigger is unregistered, not just
            // this one.
            if (c.allLeftTimes <= 0) {
                for (AdTrigger trigger : c.triggers.values()) {
                    if (trigger.isUnlimited()) {
                        trigger.unregister();
                    }
                }
            }

        } else {
            leftTimes--;
            SharedPrefs.putInt(getTriggerKey(), leftTimes * 1000 + Calendar.getInstance().get(Calendar.DAY_OF_YEAR), "sp_mm_ad_times");
            if (leftTimes <= 0) {
                unregister();
            }
        }
    }

    public void startTrigger() {
        scheduler.execute(triggerTask);
    }

    /**
     * Calling this again while registered does nothing. A non-empty extra key blocks registration;
     * it is only logged and onRegister is never called.
     */
    @MainThread
    public final void register() {
        if (registered) {
            return;
        }
        String extraKey = getExtraKey();
        if (!TextUtils.isEmpty(extraKey)) {
            ActivityHolder.logEvent(getTriggerKey(), extraKey);
            return;
        }

        onRegister();
        Logger.log("general_ad", "register " + getTriggerKey());
        ActivityHolder.logEvent(getTriggerKey(), "register");
        registered = true;
        unregistering = false;
    }
    public void reportReady() {
        EventTracker.getInstance().track(ActivityHolder.getHierarchyKey(getTriggerKey()), "pop_ready");
    }
    /**
     * Runs on the scheduler thread through triggerTask. It may block there until the ad loads
     * report back.
     */
    public void trigger() {


        boolean dropLoadAd = false;
        // Lock screen triggers obey adMatchLock and all others obey adMatchOuter. When the match
        // check fails, nothing is reported or loaded.
        if (AdMatchHelper.enabled) {
            if (this instanceof LockScreenTrigger) {
                if (AdCacheManager.Holder.INSTANCE.adMatchLock && !AdMatchHelper.isMatchReady()) {
                    Logger.log("general_ad", "drop load lock ad cause enable match ad but fail");
                    dropLoadAd = true;
                }
            } else {
                if (AdCacheManager.Holder.INSTANCE.adMatchOuter && !AdMatchHelper.isMatchReady()) {
                    Logger.log("general_ad", "drop load outer ad cause enable match ad but fail");
                    dropLoadAd = true;
                }
            }

        }
        if (dropLoadAd) {
            return;
        }
        reportReady();
        refreshShowFlags();
        String key = getTriggerKey();
        Logger.log("general_ad", "trigLogic: " + key);
        // A true result means a condition failed and was already reported and broadcast.
        if (handleConditions(preConditions, true)) {
            return;
        }
        Logger.log("general_ad", key + " : 弹出条件全部通过");
        // Cleared before the cache checks, so a load callback that arrives now finds no latch from
        // an earlier run.
        loadLatch = null;
        boolean exist = true;
        boolean cacheValid = false;
        if (needShowBanner) {
            if (cachedPopAd != null && cachedPopAd.isValid()) {
                Logger.log("general_ad", getTriggerKey() + " find exist valid pop ad");
                cacheValid = true;
            } else if (cachedBannerPopAd != null && cachedBannerPopAd.isValid()) {
                Logger.log("general_ad", getTriggerKey() + " find exist valid pop ad");
                cacheValid = true;
            } else {

                cachedPopAd = null;
                cachedBannerPopAd = null;
                if (ConfigManager.getInstance().loadTwoBanners) {

                    AdRule config = AdCacheManager.Holder.INSTANCE.getPostConfig(getBannerPosition());
                    cachedPopAd = AdCache.InstanceHolder.INSTANCE.takeCachedAd(getTriggerKey(), config);
                    AdRule secondBannerConfig = AdCacheManager.Holder.INSTANCE.getPostConfig("general_banner_ad_1");
                    cachedBannerPopAd = AdCache.InstanceHolder.INSTANCE.takeCachedAd(getTriggerKey() + "1", secondBannerConfig);
                    if ((cachedPopAd != null && cachedPopAd.isValid()) || (cachedBannerPopAd != null && cachedBannerPopAd.isValid())) {
                        cacheValid = true;
                        Logger.log("general_ad", getTriggerKey() + " find valid pop ad from cache");
                    } else {
                        exist = tryCachedPostAd();
                    }
                } else {
                    exist = tryCachedPostAd();
                }
            }
        } else {
            exist = tryCachedPostAd();
        }
        cacheValid = cacheValid || exist;
        if (!cacheValid) {
            // One count per ad position being loaded
            loadLatch = new CountDownLatch(needShowBanner && ConfigManager.getInstance().loadTwoBanners ? 2 : 1);
            Logger.log("general_ad", "latch count " + (needShowBanner && ConfigManager.getInstance().loadTwoBanners ? 2 : 1));
            // The latch must exist before any load starts, or a fast callback would miss it and
            // await would never return.
            boolean loadSome = loadPopAds();
            if (loadSome) {
                try {
                    Logger.log("general_ad", "没有广告缓存，等待加载");
                    loadLatch.await();
                } catch (InterruptedException e) {
                    // If interrupted, this attempt is dropped and nothing is shown.
                    return;
                }
            } else {
                Logger.log("general_ad", "前后置广告都不需要加载，放弃本次机会");
            }
        }
        // Gives up only when no pop, second banner or post ad is held.
        if (cachedPopAd == null && cachedBannerPopAd == null && cachedPostAd == null) {
            Logger.log("general_ad", "前后置广告都没有，放弃本次机会");
            return;
        }

        if (handleConditions(postConditions, false)) {
             return;
        }
        Logger.log("general_ad", key + " : 展示条件全部通过");
        showAd();
    }

    public void sendLocalBroadcast() {
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(PostPopTrigger.buildTriggerIntent(getTriggerKey(), true));
    }
    /**
     * Both flags stop re-entry, for example when onUnregister leads back here. Only register()
     * clears unregistering.
     */
    public final void unregister() {

        if (!registered) {
            return;
        }
        if (unregistering) {
            return;
        }
        unregistering = true;
        registered = false;

        onUnregister();
        Logger.log("general_ad", "un register " + getTriggerKey());
        ActivityHolder.logEvent(getTriggerKey(), "unregister");
    }

    /**
     * Stops at the first unsatisfied condition. It reports that condition, broadcasts its action
     * locally and returns true. An empty list returns false.
     */
    public boolean handleConditions(@NonNull List<Condition<?>> conditions,  boolean pre) {
        for (int i = 0; i < conditions.size(); i++) {
            Condition<?> condition = conditions.get(i);
            if (!condition.isSatisfied()) {
                reportEvent(getTriggerKey(), condition.getAction(), pre);
                LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent(condition.getAction()));
                return true;
            }
        }
        return false;
    }
    public void reportEvent(String triggerKey, String event, boolean pre) {
        ActivityHolder.logCondition(triggerKey, event, pre, false);
    }

    public static void releaseLock(AdTrigger trigger) {
        if (trigger.scheduledTask != null) {
            // Cancelling with true interrupts the task if it is running.
            trigger.scheduledTask.cancel(true);
            trigger.scheduledTask = null;
        }
        Logger.log("general_ad", "releaseLock");
        trigger.lockOwner = null;
        trigger.lockFile = null;
        try {
            // The lock is released while its channel is still open.
            if (trigger.fileLock != null) {
                trigger.fileLock.release();
            }
            if (trigger.lockChannel != null) {
                trigger.lockChannel.close();
            }
            if (trigger.lockStream != null) {
                trigger.lockStream.close();
            }

            trigger.lockStream = null;
            trigger.lockChannel = null;
            trigger.fileLock = null;
        } catch (IOException e) {
        }
    }

    public LockOwner lockOwner;
    public File lockFile;
    public FileChannel lockChannel;
    public InputStream lockStream;
    public FileLock fileLock;

    /**
     * Hands the pop ad out once. Later calls return null until a new ad is cached.
     */
    public static AdData takePopAd() {
        AdData ad = cachedPopAd;
        cachedPopAd = null;
        return ad;
    }
}
