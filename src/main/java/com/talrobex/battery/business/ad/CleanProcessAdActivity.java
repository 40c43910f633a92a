/*
 * Intermediate page in the cleaning flow. It shows the cached pre ad for the position passed in
 * extras, and may also show a cached post ad, then forwards the original intent to the page named
 * in extras. showCount tracks how many ads are on screen: every show adds one, and every close,
 * show error or post-ad timeout removes one. navigateNext leaves only when showCount is zero or
 * less. Ads are removed from AdCacheManager when taken, so each is shown once, and the page
 * destroys them when it is destroyed.
 */
package com.talrobex.battery.business.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.statist.GuideStatistBean;
import com.power.cjsddsx1o0n7.R;

import java.util.Locale;

import unnamed.AdCacheManager;
import unnamed.AdData;
import unnamed.AdEventListener;
import unnamed.AdLoadScheduler;
import unnamed.AdResult;
import unnamed.AdShowable;
import unnamed.AdUtils;
import unnamed.AppContext;
import unnamed.EventTracker;
import unnamed.FullScreenAdHolder;
import unnamed.FullScreenLoadResult;
import unnamed.GuideStatisticsRecorder;
import unnamed.InterstitialAdHolder;
import unnamed.Logger;
import unnamed.ProcessAdResultListener;
import unnamed.ProcessFullScreenListener;
import unnamed.RewardAdWrapper;

/**
 * <pre>
 *     desc   :清理流程中间展示缓存广告的页面
 * </pre>
 */
public class CleanProcessAdActivity extends BaseFrameActivity {

    /**
     * The page type used to derive statKey.
     */
    public int pageType;
    /**
     * Number of ads shown but not yet closed or timed out; navigateNext stays put while this is
     * above zero.
     */
    public int showCount = 0;
    public String nextPageName;
    /**
     * Event key for trackStat; while it is empty, no stats are sent.
     */
    public String statKey;
    /**
     * Set once the 2000 ms post-ad timeout has already counted the ad as finished.
     */
    public boolean postAdTimedOut;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        defaultStyleEnabled = false;
        currentActivity = this;
        setContentView(R.layout.activity_clean_process_ad);
        intentExtras = getIntent().getExtras();
        // Without extras nothing is shown and no navigation happens, so the page stays open.
        if (intentExtras == null) {
            return;
        }
        statPrefix = intentExtras.getString("extra_stat_prefix", "");
        pageType = intentExtras.getInt("extra_page_type", 0);
        nextPageName = intentExtras.getString("extra_next_page_name", "");
        statKey = AppContext.getPageName(pageType, true);

        // Only these three prefixes produce a page-show event; any other prefix, including "",
        // tracks nothing here.
        switch (statPrefix) {
            case "clean_done":
                trackStat("clean_done_page_show");
                break;
            case "animation_done":
                trackStat("animation_done_page_show");
                break;
            case "quit":
                trackStat("quit_page_show");
                break;
        }
        Logger.log("result_animate", "广告页onCreate " + this.hashCode());

        processAdPos = intentExtras.getString("extra_process_ad_pos", "");
        // With no position or no cached pre ad, showCount is still 0, so navigateNext leaves at
        // once.
        if (TextUtils.isEmpty(processAdPos) || !AdCacheManager.Holder.INSTANCE.hasPreAd(processAdPos)) {
            // 没有需要提前加载的广告
            navigateNext();
            return;
        }

        // Removing the ad from the cache keeps it from being shown twice. pendingAd holds it so
        // onDestroy can release it.
        AdData cacheAd = AdCacheManager.Holder.INSTANCE.preAdCache.remove(processAdPos);
        pendingAd = cacheAd;
        // Interstitials are counted inside showInterstitial, while full-screen and reward ads get
        // their listener and count here before show. A null ad or any other type forwards
        // immediately.
        if (cacheAd instanceof AdShowable) {
            showInterstitial((AdShowable) cacheAd, false);
        } else if (cacheAd instanceof FullScreenLoadResult) {
            final FullScreenLoadResult waitingShowAd = (FullScreenLoadResult) cacheAd;
            ((FullScreenAdHolder) waitingShowAd).eventListener = new ProcessFullScreenListener(this, false);
            showCount++;
            waitingShowAd.show(this);
        } else if (cacheAd instanceof AdResult) {
            final AdResult waitingShowAd = (AdResult) cacheAd;
            ((RewardAdWrapper) waitingShowAd).eventListener = new ProcessAdResultListener(this);
            showCount++;
            waitingShowAd.show(this);
        } else {
            navigateNext();
        }
    }

    public final void navigateNext() {
        if (showCount > 0) {
            // 当前有广告要展示，就暂时不跳转了
            Logger.log("ad_cache_process", "关闭页面，当前还有广告显示吗？" + showCount);
            return;
        }
        // With no next page the flow simply ends here.
        if (TextUtils.isEmpty(nextPageName)) {
            finish();
        } else {
            // The same intent, with every extra it carried, is retargeted to nextPageName inside
            // this app's package, so the next page receives the same extras.
            Intent intent = getIntent();
            intent.setClassName(AppContext.appInfo.packageName, nextPageName);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Takes the post ad for posId out of the post cache. It returns false when the entry is absent
     * or is neither an interstitial nor a full-screen ad, because reward ads are not handled on
     * this path.
     */
    public static boolean showCachedAd(CleanProcessAdActivity activity, String posId) {
        boolean canShowCache = true;
        AdData cacheAd = AdCacheManager.Holder.INSTANCE.postAdCache.remove(posId);
        activity.pendingPostAd = cacheAd;
        if (cacheAd instanceof AdShowable) {
            activity.showInterstitial((AdShowable) cacheAd, true);
        } else if (cacheAd instanceof FullScreenLoadResult) {
            final FullScreenLoadResult waitingShowAd = (FullScreenLoadResult) cacheAd;
            ((FullScreenAdHolder) waitingShowAd).eventListener = new ProcessFullScreenListener(activity, true);
            activity.showCount++;
            waitingShowAd.show(activity);
        } else {
            canShowCache = false;
        }
        return canShowCache;
    }

    /**
     * The listener is attached before show, and showCount is raised before show, so the close or
     * error decrement always has a matching increment. For post ads, a 2000 ms timeout starts as
     * well; it is cancelled when onAdShow arrives.
     */
    public final void showInterstitial(AdShowable cacheAd, final boolean isPostAd) {
        ((InterstitialAdHolder) cacheAd).eventListener = new AdEventListener() {
            @Override
            public void onAdLoaded(AdShowable data) {

            }

            @Override
            public void onAdClick(AdShowable data) {
                trackClick(CleanProcessAdActivity.this, "interstitial", data.sdk);
            }

            @Override
            public void onAdShow(AdShowable data) {
                if (isPostAd) {
                    AdLoadScheduler.mainHandler.removeCallbacks(timeoutRunnable);
                    // Shown after the timeout counted it as finished: it is counted again, so its
                    // close does not navigate a second time.
                    if (postAdTimedOut) {
                        showCount++;
                    }
                }
                Logger.log("ad_cache_process", "插屏展示，isPostAd？" + isPostAd + "，showCount = " + showCount);
                trackShow(CleanProcessAdActivity.this, "interstitial", data.sdk);
                validateAd(CleanProcessAdActivity.this, data);
                // After the pre interstitial shows, a post ad already cached for the same position
                // is shown on top of it. That raises showCount to 2, so navigation waits for both
                // ads to close.
                if (!isPostAd && AdCacheManager.Holder.INSTANCE.hasPostAd(processAdPos)) {
                    // 如果展示了前置插屏，后置插屏已经加载成功了，就展示
                    Logger.log("ad_cache_process", "前置插屏展现，后置已经加载成功了，展示后置插屏");
                    showCachedAd(CleanProcessAdActivity.this, processAdPos);
                }
            }

            @Override
            public void onAdSkip(AdShowable data) {

            }

            @Override
            public void onAdClose(AdShowable data) {
                Logger.log("ad_cache_process", "插屏关闭， isPostAd？" + isPostAd + ", showCount = " + showCount);
                // For example, with pre and post ads both shown, the first close brings showCount
                // to 1 and the page stays; the second close brings it to 0 and the page moves on.
                showCount--;
                navigateNext();
            }

            @Override
            public void onAdVideoComplete(AdShowable data) {

            }

            @Override
            public void onAdShowError(AdShowable data, int errorCode, String errorMessage) {
                // A show error is treated like a close.
                showCount--;
                navigateNext();
            }
        };
        showCount++;
        if (isPostAd) {
            AdLoadScheduler.mainHandler.postDelayed(timeoutRunnable, 2000);
        }
        cacheAd.show(this);
    }

    /**
     * Runs 2000 ms after a post interstitial starts showing unless onAdShow cancelled it first.
     * Example: showCount 1 drops to 0 and the page navigates; if the ad shows later, onAdShow adds
     * it back. The destroyed check stops this from navigating after the page is gone.
     */
    public final Runnable timeoutRunnable = () -> {
        if (destroyed) {
            return;
        }
        // 超时未展示，按展示结束处理
        postAdTimedOut = true;
        showCount--;
        navigateNext();
    };

    public static void trackClick(CleanProcessAdActivity activity, String adType, int sdk) {
        // Example: prefix "quit", type "interstitial" and SDK name N give
        // "quit_interstitial_click_N"; with an empty prefix, both the prefix and its underscore
        // are dropped.
        String statItem = String.format(Locale.getDefault(), "%s_click_%s", adType, AdUtils.getSdkName(sdk));
        if (!TextUtils.isEmpty(activity.statPrefix)) {
            statItem = activity.statPrefix + "_" + statItem;
        }
        activity.trackStat(statItem);
    }

    public static void trackShow(CleanProcessAdActivity activity, String adType, int sdk) {
        // Builds the same shape as trackClick with "show" in place of "click".
        String statItem = String.format(Locale.getDefault(), "%s_show_%s", adType, AdUtils.getSdkName(sdk));
        if (!TextUtils.isEmpty(activity.statPrefix)) {
            statItem = activity.statPrefix + "_" + statItem;
        }
        activity.trackStat(statItem);
    }

    public static void validateAd(CleanProcessAdActivity activity, AdData adData) {
    }

    public static int decrementShowCount(CleanProcessAdActivity activity) {
        // This is a post-decrement, so it returns the count from before the decrement.
        return activity.showCount--;
    }

    public final void trackStat(String statItem) {
        // Events are dropped when either the key or the item is empty, for example when the page
        // type yields an empty page name.
        if (!TextUtils.isEmpty(statKey) && !TextUtils.isEmpty(statItem)) {
            EventTracker.getInstance().track(statKey, statItem);
        }
    }

    /**
     * Every arg becomes an extra; onSafeCreate reads extra_stat_prefix, extra_page_type,
     * extra_next_page_name and extra_process_ad_pos.
     */
    public static Intent newIntent(Context packageContext, Bundle args) {
        Intent intent = new Intent(packageContext, CleanProcessAdActivity.class);
        intent.putExtras(args);
        return intent;
    }

    /**
     * The pre ad taken from the cache, kept so onDestroy can release it.
     */
    public AdData pendingAd;
    /**
     * The post ad taken by showCachedAd; it may be null when the cache had no entry.
     */
    public AdData pendingPostAd;
    public String processAdPos;
    public String statPrefix;
    public Bundle intentExtras;

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both taken ads are destroyed whether or not they were shown, since they left the cache
        // when this page took them.
        if (pendingAd != null) {
            pendingAd.destroy();
        }
        if (pendingPostAd != null) {
            pendingPostAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-show timing is recorded only when a process ad position was given.
        if (TextUtils.isEmpty(processAdPos)) {
            return;
        }
        GuideStatisticsRecorder.getInstance().record(new GuideStatistBean("adshow_full", processAdPos, "", "TIME_PAGE_SHOW", SystemClock.elapsedRealtime()));
    }
}
