/*
 * Shows interstitial ads on tab switches of an observed page, limited by a daily count saved in
 * shared prefs. A tab switch shows a pending pre ad or loads one through mPreLoader. When a pre ad
 * shows, a post ad of the same type is shown right after it if one is cached; otherwise one is
 * loaded through mPostLoader. Lifecycle events track whether the page is on top, ads show only
 * while it is, and page destroy releases the ads still held. One shared instance lives in
 * SingletonHolder.
 */
package com.talrobex.battery.business.ad;

import android.app.Activity;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talrobex.ad.cache.AdBridgeLoader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdData;
import unnamed.AdEventListener;
import unnamed.AdListener;
import unnamed.AdLoadScheduler;
import unnamed.AdShowable;
import unnamed.AdSwitchConfig;
import unnamed.InterstitialAdHolder;
import unnamed.Logger;
import unnamed.PostAdCacheConfig;
import unnamed.PostAdCallback;
import unnamed.SharedPrefs;

public class TabSwitchAdManager implements LifecycleObserver {
    private static final String TAB_AD_KEY = "tab_switch_key";
    /**
     * True between ON_RESUME and ON_STOP of the observed page.
     */
    public boolean mPageOnTop;
    /**
     * Pre ads left for today, reloaded from prefs on every tab switch.
     */
    public int mPreAdCount = 0;
    /**
     * Elapsed realtime of the last pre-ad show.
     */
    public long mLastShowTime;
    public long mLastAdTime = 0;

    public AdBridgeLoader mPreLoader;
    public AdBridgeLoader mPostLoader;

    /**
     * Stays set once a post load starts; in this class, it is cleared by onPageDestroy or by the
     * early returns in loadSecondAd.
     */
    public boolean mPostAdLoading = false;
    /**
     * Ads shown and not yet closed.
     */
    public int mLoadedCount = 0;
    /**
     * Cached post ads keyed by adTypeName; each is removed when a pre ad of that type shows.
     */
    public final Map<String, AdShowable> mPostAds = new HashMap<>();
    /**
     * A loaded pre ad not yet shown; it is kept across switches while the page is not on top.
     */
    public AdShowable mPendingPreAd;

    /**
     * Does nothing while the page is not on top. An ad from onTabSwitch then stays in
     * mPendingPreAd and is tried again on the next switch.
     */
    public final void showAd(Activity activity, AdShowable ad, boolean isPreAd) {
        Logger.log(TAB_AD_KEY, "展示广告：isPreAd： " + isPreAd + "， mPageOnTop： " + mPageOnTop);
        if (mPageOnTop) {
            ((InterstitialAdHolder) ad).eventListener = new AdEventListener() {

                @Override
                public void onAdClick(AdShowable result) {
                    if (isPreAd) {
                        // Pre ads always come through mPreLoader, so it is set whenever isPreAd is
                        // true.
                        mPreLoader.reportAdEvent(result);
                    } else if (mPostLoader != null) {
                        mPostLoader.reportAdEvent(result);
                    }
                }

                @Override
                public void onAdShow(AdShowable result) {
                    mLoadedCount++;
                    if (isPreAd) {
                        mPreLoader.loadable = true;
                        mPreLoader.reportAdShow(result);
                        mPreAdCount--;
                        mLastShowTime = SystemClock.elapsedRealtime();
                        // 千位以上记录次数，低位记录当天是一年中的第几天
                        SharedPrefs.putInt(TAB_AD_KEY, Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + mPreAdCount * 1000, "sp_mm_ad_times");
                        // The pre ad's type picks the post ad: a cached one is shown at once;
                        // otherwise a load starts.
                        AdShowable postAd = mPostAds.remove(result.adTypeName);
                        if (postAd != null) {
                            Logger.log(TAB_AD_KEY, "前置广告展示，有第二个广告，展示第二个广告");
                            showAd(activity, postAd, false);
                        } else {
                            Logger.log(TAB_AD_KEY, "前置广告展示，没有第二个广告，加载第二个广告");
                            loadSecondAd(TabSwitchAdManager.this, activity, result);
                        }
                    } else {
                        if (mPostLoader != null) {
                            mPostLoader.loadable = true;
                            mPostLoader.reportAdShow(result);
                        }
                    }
                }

                @Override
                public void onAdClose(AdShowable result) {
                    // Every shown ad is destroyed when it closes, and a closing pre ad also stops
                    // being pending.
                    mLoadedCount--;
                    if (isPreAd) {
                        mPendingPreAd = null;
                    }
                    result.destroy();
                }

                @Override
                public void onAdLoaded(AdShowable result) {
                }

                @Override
                public void onAdShowError(AdShowable result, int errorCode, String errorMessage) {
                }

                @Override
                public void onAdVideoComplete(AdShowable result) {
                }

                @Override
                public void onAdSkip(AdShowable result) {
                }
            };
            Logger.log(TAB_AD_KEY, "展示广告： " + isPreAd);
            ad.show(activity);
            // After show, the pre ad is no longer pending and its loader may load again, whether
            // or not onAdShow follows.
            if (isPreAd) {
                mPendingPreAd = null;
                mPreLoader.loadable = true;
            }
        }
    }

    /**
     * Loads the post ad that matches the pre ad's type when double interstitials are enabled.
     * "interstitial" uses "interstitial_post" with index 2, and "full_screen_interstitial" uses
     * "full_screen_interstitial_post" with index 3. Any other type, or a post ad already cached
     * for that type, stops with the flag cleared.
     */
    public static void loadSecondAd(TabSwitchAdManager manager, Activity activity, AdData result) {
        if (!AdSwitchConfig.Holder.INSTANCE.isInterstitialDoubleEnabled()) {
            return;
        }
        // A load already under way blocks a second one.
        if (manager.mPostAdLoading) {
            return;
        }
        manager.mPostAdLoading = true;
        String posId;
        int index;
        if ("interstitial".equals(result.adTypeName)) {
            posId = "interstitial_post";
            index = 2;
        } else if ("full_screen_interstitial".equals(result.adTypeName)) {
            posId = "full_screen_interstitial_post";
            index = 3;
        } else {
            manager.mPostAdLoading = false;
            return;
        }
        if (manager.mPostAds.containsKey(result.adTypeName) && manager.mPostAds.get(result.adTypeName) != null) {
            manager.mPostAdLoading = false;
            return;
        }
        // Any older post loader is destroyed before a new one replaces it.
        if (manager.mPostLoader != null) {
            manager.mPostLoader.onDestroy();
            manager.mPostLoader = null;
        }
        manager.mPostAdLoading = true;
        AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
        builder.context = activity;
        builder.activity = activity;
        builder.posId = posId;
        // The loader neither shows nor refreshes on its own; the manager and pre ad go to
        // PostAdCacheConfig and PostAdCallback.
        builder.autoShow = false;
        builder.autoRefresh = false;
        builder.enableShow = false;
        builder.index = index;
        builder.hierarchyKey = "tab_ad";
        builder.cacheConfig = new PostAdCacheConfig(manager, result);
        builder.callback = new PostAdCallback(manager, activity);
        manager.mPostLoader = builder.build();

        Logger.log(TAB_AD_KEY, "开始加载第二个广告：" + manager.mPostLoader.loaderId);
        AdLoadScheduler.execute(manager.mPostLoader);
    }

    /**
     * Called on a tab switch of the observed page: shows a pending pre ad, or, while pre-ads are
     * left today, loads one through mPreLoader and shows it.
     */
    public void onTabSwitch(Activity activity) {
        // A missing value reads as 0, and 0 % 1000 = 0 never matches a day of year from 1 to 366,
        // so the first run uses the configured count.
        int saved = SharedPrefs.getInt(TAB_AD_KEY, 0, "sp_mm_ad_times");
        // A count saved on another day is replaced by the configured daily count.
        mPreAdCount = saved % 1000 == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? saved / 1000
                : AdSwitchConfig.Holder.INSTANCE.tabAdCount;
        // No ad is shown off-screen or once today's count is spent.
        if (!mPageOnTop || mPreAdCount <= 0) {
            return;
        }
        if (mPendingPreAd != null) {
            showAd(activity, mPendingPreAd, true);
            return;
        }
        // The loader is rebuilt when there is none or when it was built for another activity;
        // otherwise the existing loader runs again.
        if (mPreLoader == null || mPreLoader.activity != activity) {
            AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
            builder.context = activity;
            builder.activity = activity;
            builder.posId = "home_pop_chaping";
            builder.autoShow = false;
            builder.autoRefresh = false;
            builder.hierarchyKey = "tab_ad";
            builder.callback = new AdListener<AdData>() {
                @Override
                public void onSuccess(AdData ad) {
                    // Results that cannot be shown are ignored.
                    if (ad instanceof AdShowable) {
                        mPendingPreAd = (AdShowable) ad;
                        showAd(activity, mPendingPreAd, true);
                    }
                }
            };
            mPreLoader = builder.build();
        }
        AdLoadScheduler.execute(mPreLoader);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onPageResume() {
        mPageOnTop = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onPageStop() {
        mPageOnTop = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPageDestroy() {
        // The pending pre-ad, the post loader and the cached post ads hold the page, so they go
        // with it. Ads that were shown are destroyed in onAdClose.
        if (mPendingPreAd != null) {
            mPendingPreAd.destroy();
            mPendingPreAd = null;
        }
        if (mPostLoader != null) {
            mPostLoader.onDestroy();
            mPostLoader = null;
            mPostAdLoading = false;
        }
        for (AdShowable postAd : mPostAds.values()) {
            postAd.destroy();
        }
        mPostAds.clear();
    }

    public static class SingletonHolder {
        /**
         * The holder class is initialized only on first access to INSTANCE, which creates the
         * single manager lazily and once.
         */
        public static final TabSwitchAdManager INSTANCE = new TabSwitchAdManager();
    }
}
