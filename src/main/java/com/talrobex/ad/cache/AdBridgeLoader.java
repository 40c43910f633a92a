/*
 * Loads and shows the ad for one placement (posId) on one page. The loader observes the page
 * lifecycle, and on resume it hands itself to AdLoadScheduler as a Runnable. run() passes through
 * a chain of gates and then takes an ad from the cache keys, the preset pending ad, the GroMore
 * path or AdCache, in that order. Every outcome ends in onAdLoaded, which moves to the UI thread
 * and either caches the ad for a destroyed page or installs it, calls the callback and shows it.
 * The shared loadable flag is cleared before an ad is taken and set again only by onLoadFailed.
 * The report methods build hierarchy strings for the ad service.
 */
package com.talrobex.ad.cache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;
import java.util.Random;

import unnamed.AdLoadScheduler;
import unnamed.AdRule;
import unnamed.AdCache;
import unnamed.AdCacheManager;
import unnamed.AdData;
import unnamed.AdEngine;
import unnamed.AdListener;
import unnamed.AdLoaderCallback;
import unnamed.AdLoaderListener;
import unnamed.AdMatchHelper;
import unnamed.AdResult;
import unnamed.AdShowable;
import unnamed.AdUtils;
import unnamed.AppContext;
import unnamed.CachedAdLoader;
import unnamed.CheatDetector;
import unnamed.ExpressAd;
import unnamed.ExpressAdImpl;
import unnamed.ExpressListener;
import unnamed.FullScreenAdImpl;
import unnamed.FullScreenListener;
import unnamed.FullScreenLoadResult;
import unnamed.GroMoreSdk;
import unnamed.GuideConfigs;
import unnamed.InterstitialAdHolder;
import unnamed.Logger;
import unnamed.NativeListener;
import unnamed.NativeLoadResult;
import unnamed.RandomUtils;
import unnamed.RewardAdWrapper;
import unnamed.SplashListener;
import unnamed.SplashAdWrapper;
import unnamed.SplashLoadResult;
import unnamed.StringUtils;

/**
 * Implements Runnable so that onResume and replaceAd can both pass this same instance to
 * AdLoadScheduler.execute; run() locks on the instance, so two scheduled runs never interleave.
 */
public class AdBridgeLoader implements LifecycleObserver, Runnable {

    /**
     * Milliseconds modulo 10000, so the value is in 0..9999; for example, a creation time ending
     * in ...712345 gives 2345. Together with posId it defines equals and hashCode.
     */
    public final long createTime = System.currentTimeMillis() % 10000L;

    /**
     * Holds the Builder's context, or the application context if none was given; onCreate
     * registers the receiver through it, and onDestroy nulls it.
     */
    public Context context;

    /**
     * Each show branch in onAdLoaded needs this to be non-null, and the GroMore load uses it in
     * preference to context.
     */
    public Activity activity;

    /**
     * Touched only on the UI thread: the removal receiver and the removal path clear it, and
     * splash ads are shown into it.
     */
    public ViewGroup container;

    /**
     * Color resource id; build() always sets it to 0.
     */
    @ColorRes
    public int bgColorRes;

    /**
     * Set only in onDestroy; run, onLoadFailed, onAdLoaded and replaceAd all check it.
     */
    public boolean destroyed = false;

    public String posId;

    /**
     * Copied from Builder.autoShow; when false, onAdLoaded stops after calling the callback.
     */
    public boolean showOnLoad = true;

    /**
     * Set by replaceAd; cleared by an auto-refresh in onResume and by consumeReplaceRequest.
     */
    public boolean replaceRequested;

    public boolean autoRefresh = true;

    /**
     * Appended to posId to form ad.scene; build() sets it to null, so scene normally equals posId.
     */
    public String cacheSuffix;

    /**
     * Copied from Builder.cachedAd; run delivers it once, only when no cache key hits, and then
     * sets it to null.
     */
    public AdData pendingAd;

    public String hierarchyPrefix;

    public String hierarchyKey;

    /**
     * Passed as the price filter to every AdCache poll, refill and load call.
     */
    public AdCache.PriceFilter cacheConfig;

    /**
     * The ad last delivered; it is destroyed before a new ad replaces it and on page destroy, and
     * onResume is forwarded to it.
     */
    public AdData currentAd;

    /**
     * Read under the lock in run() but written from the UI thread by onLoadFailed and the show
     * branches; volatile makes those writes visible to the loader thread.
     */
    public volatile boolean loadable = true;

    /**
     * Cache key suffixes polled in array order by takeCachedAd; the first key that holds an ad
     * wins.
     */
    public String[] cacheKeys;

    /**
     * Four random decimal digits, such as "0427"; used as the log prefix and as the owner id in
     * every cache call.
     */
    public String loaderId;

    public float minPrice = -1F;
    /**
     * Copied into ad.useFirstConfig, which picks the first or second guide config for the ad type.
     */
    public boolean preferBidding = true;

    /**
     * Filled from Builder.enableShow and consulted only on the GroMore path, where false delivers
     * a null ad and so a failure.
     */
    public boolean enableLoad = true;

    /**
     * Stamped as layoutType on cache hits, the pending ad and AdCache loads; the GroMore result is
     * passed on without it.
     */
    public int adIndex = 0;

    /**
     * Receives onSuccess or onError on the UI thread; nulled on destroy, so late results reach
     * nobody.
     */
    public AdListener<AdData> callback;

    public AdLoadListener listener;

    /**
     * Each of the four iterations appends one digit from 0 to 9, so the id always has four
     * characters and leading zeros are kept.
     */
    public AdBridgeLoader() {
        StringBuilder builder = new StringBuilder();
        Random r = new Random();
        for (int i = 0; i < 4; i++) {
            builder.append(r.nextInt(10));
        }
        loaderId = builder.toString();
    }

    /**
     * Returns the field as it is, which is null after onDestroy.
     */
    public static ViewGroup getContainer(AdBridgeLoader loader) {
        return loader.container;
    }

    public static float getMinPrice(AdBridgeLoader loader) {
        return loader.minPrice;
    }

    /**
     * Registers only while the ad service is enabled. LocalBroadcastManager keys its instance on
     * the application context, so the unregister in onDestroy, which passes the application
     * directly, reaches the same manager.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (AdEngine.Holder.INSTANCE.adService.isEnabled()) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(removeAdReceiver, new IntentFilter("ADBRIDGELOADER_ACTION_REMOVE_AD"));
        }
    }

    /**
     * destroyed is set first so that onAdLoaded runnables already posted see it and cache their ad
     * instead of showing it into released views.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        destroyed = true;
        context = null;
        activity = null;
        container = null;
        callback = null;

        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }

        if (AdEngine.Holder.INSTANCE.adService.isEnabled()) {
            LocalBroadcastManager.getInstance(AppContext.application).unregisterReceiver(removeAdReceiver);
        }
    }

    /**
     * Schedules a load on every resume while autoRefresh is on; run() still returns early unless
     * loadable is true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (currentAd != null) {
            currentAd.onResume();
        }

        if (autoRefresh) {
            logDebug("AdBridgeLoader", "auto refresh");
            replaceRequested = false;
            AdLoadScheduler.execute(this);
        }
    }

    /**
     * All gates and the source choice run under the instance lock; results always go out through
     * onAdLoaded or onLoadFailed posted to the UI thread.
     */
    @Override
    public void run() {
        synchronized (this) {
            if (destroyed) {
                // 页面销毁，不在获取广告
                return;
            }
            if (!loadable) {
                // 已经给加载了，不要 retry 了
                return;
            }

            // flavor switch, this build always has "enable"
            if (!TextUtils.equals("enable", "enable")) {
                AdLoadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFailed(-2, "this flavor no ad");
                    }
                });
                return;
            }

            // shouldDropLoad has already posted onLoadFailed(-1, "") when it returns true.
            if (shouldDropLoad()) {
                return;
            }

            // A null rule goes through onAdLoaded(null), which turns into onLoadFailed(-1, "") on
            // the UI thread and makes loadable true again.
            AdRule config = AdCacheManager.Holder.INSTANCE.getPostConfig(posId);
            // 没有广告配置，回调空广告
            if (config == null) {
                onAdLoaded(null);
                return;
            }

            // A rule that is unavailable or full is treated the same as a missing rule.
            boolean adMissed = !config.isAvailable() || config.isFull();
            if (adMissed) {
                onAdLoaded(null);
                return;
            }

            // Removal applies only to type-1 rules, and only while the ad service is enabled.
            boolean adRemoved = config.type == 1 && AdEngine.Holder.INSTANCE.adService.isEnabled() && AdEngine.Holder.INSTANCE.adService.isAdRemoved(posId);
            // 移除广告
            if (adRemoved) {
                if (null != container && container.getChildCount() > 0) {
                    // run() may be off the UI thread, so view changes are posted. The container is
                    // read again when the runnable executes, and is null once the page is
                    // destroyed.
                    AdLoadScheduler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (container != null) {
                                container.removeAllViews();
                            }
                        }
                    });
                }
                logDebug("AdBridgeLoader", posId, "shieldRemoveAd", posId);
                onAdLoaded(null);
                return;
            }

            // A probability of 100 always passes and 0 never does; otherwise the random draw must
            // not exceed it. With probability 30, a draw of 25 passes and a draw of 31 fails.
            boolean shouldPassProbability = config.probability == 100 || (config.probability != 0 && RandomUtils.range(0, 100) <= config.probability);
            if (!shouldPassProbability) {
                // 概率控制
                logDebug("AdBridgeLoader", posId, "pop probability fail");
                // 不展示广告，标记需要重试
                onAdLoaded(null);
                return;
            }

            // Cleared before any source is tried, so runs scheduled in the meantime stop at the
            // loadable check; only onLoadFailed sets it back.
            this.loadable = false;
            AdData adData = takeCachedAd();
            if (null != adData) {
                adData.layoutType = adIndex;
                onAdLoaded(adData);
                return;
            }

            // The preset ad is used once: it is sent and then dropped, so later runs fall through
            // to the SDK paths.
            if (null != pendingAd) {
                pendingAd.layoutType = adIndex;
                onAdLoaded(pendingAd);
                pendingAd = null;
                return;
            }

            // 有 gromore，直接使用 GroMore 加载
            if (GroMoreSdk.isAvailable()) {
                if (!enableLoad) {
                    onAdLoaded(null);
                    return;
                }
                // Returns with no callback at all, and loadable stays false.
                if (CheatDetector.getInstance().detected) {
                    logDebug("ad_cheating", "cheating skip ad load");
                    return;
                }
                // A null source from pickSource is reported as an empty result, which becomes a
                // failure.
                AdRule.AdSource adSource = config.pickSource();
                if (adSource == null ){
                    // no more sources
                    onAdLoaded(null);
                } else{
                    // Passes the activity when there is one, falling back to context.
                    AdData result = CachedAdLoader.Holder.INSTANCE.loadAd(loaderId, adSource.getType(), activity == null ? context : activity);
                    onAdLoaded(result);
                }
                return;
            }

            // 广告缓存实现
            AdData ad = AdCache.InstanceHolder.INSTANCE.loadAd(loaderId, cacheConfig, config, context);
            if (null != ad) {
                ad.layoutType = adIndex;
            }

            onAdLoaded(ad);
        }
    }

    @Nullable
    public final AdData takeCachedAd() {
        if (null != cacheKeys && cacheKeys.length != 0) {
            for (String keySuffix : cacheKeys) {
                AdData cachedAd = AdCache.InstanceHolder.INSTANCE.pollCachedAd(loaderId, cacheConfig, keySuffix);
                // 有缓存使用缓存
                if (null != cachedAd) {
                    AdCache.InstanceHolder.INSTANCE.refillIfEmpty(loaderId, cacheConfig, keySuffix);
                    logDebug("ad_cache", "direct use cache ad", keySuffix);
                    return cachedAd;
                }
            }
        }

        return null;
    }

    /**
     * Clears the container only if shouldRemoveAd holds at the time the broadcast arrives.
     */
    public final BroadcastReceiver removeAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logDebug("AdBridgeLoader", "try rm ad " + posId);
            // A loader built without a container has no views to clear.
            if (shouldRemoveAd() && container != null) {
                logDebug("AdBridgeLoader", "suc try rm ad " + posId);
                container.removeAllViews();
            }
        }
    };

    /**
     * Returns false when matching is off. Each placement kind (lock, outer, or any other) has its
     * own switch, and only when that switch is on and the match is not ready does it post a -1
     * failure and return true. A lock ad whose match is ready falls through to false.
     */
    public final boolean shouldDropLoad() {
        if (!AdMatchHelper.enabled) {
            return false;
        }

        if (AdEngine.Holder.INSTANCE.adService.isLockAd(posId)) {
            if (!AdCacheManager.Holder.INSTANCE.adMatchLock) {
                return false;
            }
            if (!AdMatchHelper.isMatchReady()) {
                logDebug("AdBridgeLoader", "drop load lock ad cause enable match ad but fail");
                AdLoadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFailed(-1, "");
                    }
                });
                return true;
            }
        } else if (AdEngine.Holder.INSTANCE.adService.isOuterAd(posId)) {
            if (!AdCacheManager.Holder.INSTANCE.adMatchOuter) {
                return false;
            }
            if (!AdMatchHelper.isMatchReady()) {
                logDebug("AdBridgeLoader", "drop load outer ad cause enable match ad but fail");
                AdLoadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFailed(-1, "");
                    }
                });
                return true;
            }
        } else if (AdCacheManager.Holder.INSTANCE.adMatchInner && !AdMatchHelper.isMatchReady()) {
            logDebug("AdBridgeLoader", "drop load inner ad cause enable match ad but fail");
            AdLoadScheduler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoadFailed(-1, "");
                }
            });
            return true;
        }

        return false;
    }

    /**
     * True only when the service is enabled, a config exists with type 1, and isAdRemoved(posId)
     * holds.
     */
    public final boolean shouldRemoveAd() {
        if (!AdEngine.Holder.INSTANCE.adService.isEnabled()) {
            return false;
        }

        AdRule config = AdCacheManager.Holder.INSTANCE.getPostConfig(posId);

        boolean shieldEnable = config != null && config.type == 1;

        if (shieldEnable) {
            return AdEngine.Holder.INSTANCE.adService.isAdRemoved(posId);
        }

        return false;
    }

    /**
     * loadable is reset before the destroyed check, so even a destroyed page's loader is re-armed,
     * though no callback fires.
     */
    public void onLoadFailed(int code, String msg) {
        loadable = true;
        if (destroyed) {
            // 页面销毁，不再回调广告加载失败
            return;
        }
        if (null != callback) {
            callback.onError(code, msg);
        }
    }

    /**
     * Every delivery, including null, is handled in a runnable posted to the UI thread, since
     * views and callbacks are touched there.
     */
    public final void onAdLoaded(final AdData ad) {
        AdLoadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    // invalid ad
                    onLoadFailed(-1, "");
                    return;
                }

                logDebug("AdBridgeLoader", "loadAdSuccess, isDestroyed?: ", destroyed);
                if (destroyed) {
                    // 容器已经销毁，缓存一个广告
                    if (ad.sdk == GroMoreSdk.SDK_GROMORE && AdCache.isCacheUsable(ad.adTypeName)) {
                        Logger.log("ad_cache", StringUtils.join(loaderId,": gromore 缓存一个广告:", ad.adTypeName));
                        ad.active = false;
                        AdCache.InstanceHolder.INSTANCE.storeAd(loaderId, ad, ad.adTypeName);
                    }
                    return;
                }

                // check event delete
                if (shouldRemoveAd()) {
                    logDebug("AdBridgeLoader", "loadAdSuccess, but has call remove ad");
                    return;
                }

                // set guide config
                ad.useFirstConfig = preferBidding;
                // The lookup is keyed by adTypeName; an ad with no registered group keeps its
                // existing guideConfig.
                GuideConfigs.GuideConfigGroup config = GuideConfigs.GuideConfigRegistry.instance.groups.get(ad.adTypeName);
                if (config != null) {
                    ad.guideConfig = ad.useFirstConfig ? config.first : config.second;
                }

                // The previous ad is destroyed before the new one replaces it, so only one ad is
                // held at a time.
                if (null != currentAd) {
                    currentAd.destroy();
                    currentAd = null;
                }

                currentAd = ad;

                // For posId "feed" and suffix "_2", scene is "feed_2"; a null posId counts as the
                // empty string.
                if (null != cacheSuffix) {
                    ad.scene = new StringBuilder().append(posId == null ? "" : posId).append(cacheSuffix).toString();
                } else {
                    ad.scene = posId == null ? "" : posId;
                }

                // 执行回调
                if (null != callback) {
                    // The callback runs before any show, whether or not showOnLoad is set.
                    callback.onSuccess(ad);
                }

                if (showOnLoad && !destroyed) {
                    // The instanceof checks run in order and the first match wins. Each branch
                    // casts to a concrete class to attach a listener that holds this loader, and
                    // clears loadable before showing.
                    if (ad instanceof NativeLoadResult) {
                        // 信息流广告
                        if (container != null) {
                            NativeLoadResult feedAd = (NativeLoadResult) ad;
                            // 广告加载成功
                            if (activity != null) {
                                logDebug("AdBridgeLoader", "show feed ad");
                                // The listener wrapper gets the loader itself, so later ad events
                                // can reach its fields and report methods.
                                feedAd.setListener(new NativeListener(AdBridgeLoader.this));
                                AdBridgeLoader.this.loadable = false;
                                feedAd.show(AdBridgeLoader.this.activity);
                            }
                        }


                    } else if (ad instanceof ExpressAd) {
                        // 模板广告
                        if (container != null) {
                            // The container is only checked here, not passed; the template ad
                            // attaches to the activity.
                            ExpressAd templateAd = (ExpressAd) ad;
                            if (activity != null) {
                                logDebug("AdBridgeLoader", "show stream ad");
                                ((ExpressAdImpl) templateAd).listener = new ExpressListener(AdBridgeLoader.this);
                                AdBridgeLoader.this.loadable = false;
                                templateAd.attachTo(AdBridgeLoader.this.activity);
                            }
                        }

                    } else if (ad instanceof AdShowable) {
                        // 插屏广告
                        AdShowable interstitialAd = (AdShowable) ad;
                        // Interstitial, full-screen and reward ads need only an activity, not a
                        // container.
                        if (activity != null) {
                            logDebug("AdBridgeLoader", "show interstitial ad");
                            ((InterstitialAdHolder) interstitialAd).listener = new AdLoaderListener(AdBridgeLoader.this);
                            AdBridgeLoader.this.loadable = false;
                            interstitialAd.showAd(AdBridgeLoader.this.activity);
                        }

                    } else if (ad instanceof FullScreenLoadResult) {
                        // 全屏视频广告
                        FullScreenLoadResult fullScreenVideoAd = (FullScreenLoadResult) ad;
                        if (activity != null) {
                            logDebug("AdBridgeLoader", "show full_screen_video ad");
                            ((FullScreenAdImpl) fullScreenVideoAd).listener = new FullScreenListener(AdBridgeLoader.this);
                            AdBridgeLoader.this.loadable = false;
                            fullScreenVideoAd.show(AdBridgeLoader.this.activity);
                        }

                    } else if (ad instanceof AdResult) {
                        // 激励视频广告
                        AdResult rewardVideoAd = (AdResult) ad;
                        if (activity != null) {
                            logDebug("AdBridgeLoader", "show reward_video ad");
                            ((RewardAdWrapper) rewardVideoAd).listener = new AdLoaderCallback(AdBridgeLoader.this);
                            AdBridgeLoader.this.loadable = false;
                            rewardVideoAd.show(AdBridgeLoader.this.activity);
                        }
                    } else if (ad instanceof SplashLoadResult) {
                        // Splash is the only type shown into the container, so both container and
                        // activity must be set.
                        SplashLoadResult splashAd = (SplashLoadResult) ad;
                        // 开屏广告
                        if (container != null && activity != null) {

                            logDebug("AdBridgeLoader", "show splash ad");
                            ((SplashAdWrapper) splashAd).listener = new SplashListener(AdBridgeLoader.this);

                            AdBridgeLoader.this.loadable = false;
                            splashAd.show(AdBridgeLoader.this.activity, container);

                        }
                    }

                }
            }
        });

    }
    /**
     * Hooks with empty bodies; callers override only the events they need.
     */
    public static class AdLoadListener {


        public void onAdLoaded(AdData ad) {

        }


        public void onAdRendered(AdData ad, View adView) {

        }


        public void onAdExposed(AdData ad) {

        }


        public void onAdDownloaded(AdData ad) {

        }


        public void onAdClicked(AdData ad) {

        }


        public void onAdClosed(AdData ad) {

        }

        public void onAdSkipped(AdData ad) {
        }

        /** The ad failed to show or play. */
        public void onAdError(AdData ad) {
        }
    }

    /**
     * Joins the arguments with ", " and prefixes loaderId; for example, logDebug("t", "a", 1) logs
     * "0427: a, 1" under tag "t".
     */
    public final void logDebug(String tag, Object... objects) {
        String tail = TextUtils.join(", ", objects);
        Logger.log(tag, String.format("%s: %s", loaderId, tail));
    }

    public Context getContext() {

        return context;
    }

    /**
     * Fields are assigned directly and then build() is called; the defaults match the loader's own
     * defaults.
     */
    public static final class Builder {
        public ViewGroup container;
        public Context context;
        public Activity activity;
        public String posId;
        public AdListener<AdData> callback;
        public AdLoadListener listener;
        public boolean autoShow = true;
        public boolean autoRefresh = true;
        public String hierarchyPrefix;
        public String hierarchyKey;
        public boolean enableBidding = true;
        public float minPrice = -1F;
        public AdData cachedAd;
        public AdCache.PriceFilter cacheConfig;
        public String[] cacheKeys;

        public boolean enableShow = true;
        public int index = 0;

        public AdBridgeLoader build() {
            // An empty or null posId throws IllegalArgumentException, since every rule lookup is
            // keyed by it.
            if (TextUtils.isEmpty(this.posId)) {
                throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
            }

            if (this.context == null) {
                // Falls back to the application context so that receiver registration and loads
                // always have a context.
                this.context = AppContext.application;
            }

            AdBridgeLoader loader = new AdBridgeLoader();
            loader.callback = this.callback;
            loader.activity = this.activity;
            loader.context = this.context;
            loader.posId = this.posId;
            loader.container = this.container;
            loader.autoRefresh = this.autoRefresh;
            loader.showOnLoad = this.autoShow;
            loader.listener = this.listener;
            loader.minPrice = this.minPrice;
            loader.hierarchyPrefix = this.hierarchyPrefix;
            loader.hierarchyKey = this.hierarchyKey;
            loader.cacheKeys = this.cacheKeys;
            loader.preferBidding = this.enableBidding;
            // Always null here, so ad.scene ends up as posId alone.
            loader.cacheSuffix = null;
            loader.pendingAd = this.cachedAd;
            loader.cacheConfig = cacheConfig;
            loader.enableLoad = this.enableShow;
            loader.adIndex = this.index;

            loader.bgColorRes = 0;
            return loader;
        }
    }

    /**
     * Uses the same two fields as equals, so loaders that are equal always share a hash.
     */
    @Override
    public int hashCode() {
        int result = ((int) createTime);
        result = 31 * result + (posId != null ? posId.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact class, so a subclass instance never equals an AdBridgeLoader.
        if (obj == null || AdBridgeLoader.class != obj.getClass()) return false;

        AdBridgeLoader that = (AdBridgeLoader) obj;
        if (createTime != that.createTime) {
            return false;
        }
        return posId != null ? posId.equals(that.posId) : that.posId == null;
    }

    /**
     * Builds "<adTypeName>_ad_refresh_<cpm>", prefixed with prefix and "_" when prefix is
     * non-empty, and reports it under the fixed key "hierarchy" rather than hierarchyKey.
     */
    public static void reportRefreshHierarchy(String prefix, AdData ad) {
        String hierarchy = String.format(Locale.getDefault(), "%s_ad_refresh_%d", ad.adTypeName, ad.cpm);
        if (!TextUtils.isEmpty(prefix)) {
            hierarchy = StringUtils.join(prefix, "_", hierarchy);
        }

        AdEngine.Holder.INSTANCE.adService.reportHierarchy("hierarchy", hierarchy);
    }

    /**
     * Same shape with "download"; replaceAd calls it with the loader's hierarchyPrefix.
     */
    public static void reportDownloadHierarchy(String prefix, AdData ad) {
        String hierarchy = String.format(Locale.getDefault(), "%s_ad_download_%d", ad.adTypeName, ad.cpm);
        if (!TextUtils.isEmpty(prefix)) {
            hierarchy = StringUtils.join(prefix, "_", hierarchy);
        }

        AdEngine.Holder.INSTANCE.adService.reportHierarchy("hierarchy", hierarchy);
    }

    public void reportAdShow(AdData ad) {
        // The format string comes from AdUtils.showFormat; GroMore ads report the name of GroMore
        // type 0 instead of their own sdk name.
        String hierarchy = String.format(Locale.getDefault(), AdUtils.showFormat(ad), ad.adTypeName, ad.sdk == GroMoreSdk.SDK_GROMORE ? AdUtils.typeName(GroMoreSdk.toGroMoreType(0)) : AdUtils.typeName(ad.sdk));
        reportHierarchy(!TextUtils.isEmpty(hierarchyPrefix) ? StringUtils.join(hierarchyPrefix, "_", hierarchy) : hierarchy);
    }

    public void reportRenderFail(AdData ad, int index) {
        // GroMore ads get a "_gm" suffix, bidding ads "_bidding", and others none; the index is
        // part of the name, and no hierarchyPrefix is added.
        String hierarchy = ad.sdk == GroMoreSdk.SDK_GROMORE ? String.format(Locale.getDefault(), "%s_%s_cache_render_fail_%d_gm", ad.adTypeName, AdUtils.typeName(GroMoreSdk.toGroMoreType(0)), index) : String.format(Locale.getDefault(), ad.isBidding ? "%s_%s_cache_render_fail_%d_bidding" : "%s_%s_cache_render_fail_%d", ad.adTypeName, AdUtils.typeName(ad.sdk), index);
        reportHierarchy(hierarchy);
    }

    public void reportAdEvent(AdData ad) {
        // The event format from AdUtils.eventFormat gets the type name, the sdk name and a
        // constant 0.
        String hierarchy = String.format(Locale.getDefault(), AdUtils.eventFormat(ad), ad.adTypeName, AdUtils.typeName(ad.sdk), 0);
        reportHierarchy(!TextUtils.isEmpty(hierarchyPrefix) ? StringUtils.join(hierarchyPrefix, "_", hierarchy) : hierarchy);
    }

    /**
     * Skips reporting when the key or the value is empty, so loaders built without hierarchyKey
     * report nothing through here.
     */
    public final void reportHierarchy(String hierarchy) {
        if (TextUtils.isEmpty(hierarchyKey) || TextUtils.isEmpty(hierarchy)) {
            return;
        }

        AdEngine.Holder.INSTANCE.adService.reportHierarchy(hierarchyKey, hierarchy);
    }

    /**
     * Checks run in order: click-reload support, the global switch, rule presence and
     * availability, then page state. Only after all pass does it report and mark the request.
     */
    public void replaceAd(AdData ad) {

        if (!ad.isFakeClickable()) {
            logDebug("ad_log", "replace ad err current ad not support click reload");
            return;
        }

        if (!AdCacheManager.Holder.INSTANCE.replaceAdEnable) {
            logDebug("ad_log", "replace ad but not enable");
            return;
        }

        AdRule config = AdCacheManager.Holder.INSTANCE.getPostConfig(posId);
        if (config == null) {
            logDebug("ad_log", "replace ad err current ad config");
            return;
        }

        if (!config.isAvailable()) {
            logDebug("ad_log", "replace ad err current ad config");
            return;
        }

        if (destroyed) {
            logDebug("ad_log", "replace ad err current ad page finish");
            return;
        }

        reportDownloadHierarchy(hierarchyPrefix, ad);
        replaceRequested = true;

        // Each source type of the rule is polled as a cache key; the first hit is refilled and
        // delivered through onAdLoaded.
        for (AdRule.AdSource adSource : config.getSources()) {
            AdData cachedAd = AdCache.InstanceHolder.INSTANCE.pollCachedAd(loaderId, cacheConfig, adSource.getType());
            if (null != cachedAd) {
                AdCache.InstanceHolder.INSTANCE.refillIfEmpty(loaderId, cacheConfig, adSource.getType());
                logDebug("ad_log", "replace ad ok find cached ad");
                onAdLoaded(cachedAd);
                return;
            }
        }

        logDebug("ad_log", "replace ad ok load ad");
        // With no cached ad, it falls back to a full run(), which still respects the loadable and
        // destroyed gates.
        AdLoadScheduler.execute(this);
    }

    /**
     * One-shot read-and-clear: it returns true once per replaceAd call and false until the next
     * one.
     */
    public boolean consumeReplaceRequest() {
        if (replaceRequested) {
            replaceRequested = false;
            return true;
        }
        return false;
    }
}
