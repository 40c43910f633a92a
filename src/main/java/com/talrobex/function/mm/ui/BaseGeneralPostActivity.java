/*
 * Shows a popup page for a triggered post ad and limits it to one creation every 10 seconds
 * through the static lastCreatedTime. launchWithTrigger puts the trigger type and a refresh flag
 * on the routed intent. onSafeCreate checks the interval, stamps the time and calls initTrigger,
 * which loads the post trigger config and reports where the page was shown from. onResume posts
 * showAdTask once, one second later; that task builds an AdBridgeLoader around the cached ad and
 * runs it. loadSecondAd and showAdOnTop load and display a follow-up ad chosen by the first ad's
 * type, and onDestroy removes the pending runnables and releases postAd.
 */
package com.talrobex.function.mm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.statist.GuideStatistBean;
import com.talrobex.function.R;

import java.util.Locale;

import unnamed.AdCloseCallback;
import unnamed.AdConfigHolder;
import unnamed.AdData;
import unnamed.AdLoadScheduler;
import unnamed.AdShowable;
import unnamed.AdTrigger;
import unnamed.ActivityHolder;
import unnamed.AppRouter;
import unnamed.ConfigManager;
import unnamed.EventTracker;
import unnamed.GuideStatisticsRecorder;
import unnamed.InterstitialAdHolder;
import unnamed.IntentLauncher;
import unnamed.Logger;
import unnamed.PageStatistic;
import unnamed.PostAdCloseListener;
import unnamed.PostAdConfigTask;
import unnamed.PostAdListener;
import unnamed.SecondAdCloseListener;
import unnamed.SecondAdLoadListener;

public class BaseGeneralPostActivity  extends BaseFrameActivity {
    private static final String TAG = "general_ad";

    /**
     * Shared by every instance and read through SystemClock.elapsedRealtime in milliseconds; the
     * value 0 lets the first check pass once the device has been up for 10 seconds.
     */
    public static long lastCreatedTime = 0;

    public String triggerType;
    public AdBridgeLoader postAdLoader;
    public AdTrigger postConfig;

    /**
     * Closes the page only while it is still alive; onDestroy removes it from the handler, so it
     * cannot call finish on a destroyed page.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!destroyed) {
                Logger.info(TAG, "time out force finish");
                finish();
            }
        }
    };


    /**
     * 是否是激励视频
     */
    public boolean isRewardVideo = false;

    /**
     * Posted from onResume with a one-second delay and removed in onDestroy, so showPostAd never
     * runs after the page is gone.
     */
    public final Runnable showAdTask = new Runnable() {
        @Override
        public void run() {
            showPostAd();
        }
    };

    /**
     * Example: if the last creation was stamped at 5000 ms, a check at 12000 ms gives 7000 and
     * returns false, while a check at 15000 ms gives 10000 and returns true.
     */
    public static boolean canShowPostAd() {
        long duration = SystemClock.elapsedRealtime() - lastCreatedTime;
        // 两次触发的间隔至少10秒
        return duration >= 10 * 1000L;
    }

    /**
     * If the router returns no intent, nothing is launched; the two extras use the keys that
     * initTrigger reads back.
     */
    public static void launchWithTrigger(String triggerType, boolean needUpdateConfig) {
        Intent intent = AppRouter.Holder.instance.router().getTriggerIntent();
        if (intent != null) {
            intent.putExtra("extra_trigger_type", triggerType);
            intent.putExtra("extra_need_update_config", needUpdateConfig);
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("extra_trigger_type", triggerType);
        intent.putExtra("extra_need_update_config", needUpdateConfig);
        IntentLauncher.launch(intent);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        // The interval is checked before lastCreatedTime is updated, so a page rejected inside the
        // window closes without pushing the window further out.
        defaultStyleEnabled = false;
        currentActivity = this;
        if (!canShowPostAd()) {
            Logger.info(TAG, "onSafeCreate post ad < 10s");
            finish();
            return;
        }
        setContentView(R.layout.function_activity_pop_post_ad);
        ActivityHolder.register(this);

        // Stamped only after the check passes; onNewIntent compares against this value but never
        // updates it.
        lastCreatedTime = SystemClock.elapsedRealtime();

        initTrigger();

        Logger.info(TAG, "post ad onSafeCreate: " + triggerType);
        // Created only on the successful path and reported in onStop, which skips the report when
        // the page closed before reaching this line.
        pageStatistic = new PageStatistic("post_page", triggerType);
        pageStatistic.startTime = System.currentTimeMillis();

        EventTracker.getInstance().track(ActivityHolder.getHierarchyKey(triggerType), "close_page_show");
    }

    /**
     * With no post trigger config the page closes and nothing else runs. Otherwise it records the
     * show time, runs PostAdConfigTask on the trigger scheduler and broadcasts
     * task_to_back_action. It then reports the page show with the source "trigger" when the
     * refresh flag is set, after refreshing the config for this trigger type, and with "tankuang"
     * otherwise.
     */
    public final void initTrigger() {
        Intent intent = getIntent();
        triggerType = intent.getStringExtra("extra_trigger_type");
        postConfig = ConfigManager.getInstance().get("post_trigger_key");
        if (postConfig == null) {
            finish();
            return;
        }
        ConfigManager.getInstance().lastShowTime = SystemClock.elapsedRealtime();
        AdTrigger.scheduler.execute(new PostAdConfigTask(postConfig));

        sendBroadcast(new Intent("task_to_back_action"));

        if (intent.getBooleanExtra("extra_need_update_config", false)) {
            ConfigManager.getInstance().refresh(triggerType);
            // The format here yields "post_page_show_from_trigger".
            String menu = String.format(Locale.getDefault(), "post_page_show_from_%s", "trigger");
            ActivityHolder.reportPageShow(triggerType, menu);
        } else {
            String menu = String.format(Locale.getDefault(), "post_page_show_from_%s", "tankuang");
            ActivityHolder.reportPageShow(triggerType, menu);
        }
    }

    @Override
    public boolean isPopupPage() {
        return true;
    }

    /**
     * Left empty so that orientation requests made on this page have no effect.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }


    /**
     * The cached ad is read and cleared in one step, so it is handed over at most once. The loader
     * is built on the first call only, with auto-show on and with listener and close callback
     * bound to this activity; later calls rerun the same loader.
     */
    private void showPostAd() {
        EventTracker.getInstance().track(ActivityHolder.getHierarchyKey(triggerType), "adview_show");
        // 取出并清空待用的广告
        AdData cachedAd = AdTrigger.cachedPostAd;
        AdTrigger.cachedPostAd = null;
        if (postAdLoader == null) {
            AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
            builder.activity = this;
            builder.enableShow = true;
            builder.enableBidding = false;
            builder.context = this;
            builder.autoShow = true;
            builder.cachedAd = cachedAd;
            builder.posId = "general_post_ad";
            builder.hierarchyKey = ActivityHolder.getHierarchyKey(triggerType);
            builder.listener = new PostAdListener(this);
            builder.callback = new PostAdCloseListener(this);
            postAdLoader = builder.build();
        }
        Logger.info(TAG, "post: get ad");
        AdLoadScheduler.execute(postAdLoader);
    }

    /**
     * Guards onResume so that showAdTask is posted once per instance, however often the page
     * resumes.
     */
    public boolean showScheduled = false;

    @Override
    public void onResume() {
        super.onResume();
        // A page-show time record is written on every resume, not only the first.
        GuideStatistBean bean = new GuideStatistBean("adshow_full", "general_post_ad", "", "TIME_PAGE_SHOW", SystemClock.elapsedRealtime());
        GuideStatisticsRecorder.getInstance().record(bean);
        if (!showScheduled) {
            showScheduled = true;
            AdLoadScheduler.handler.postDelayed(showAdTask, 1000L);
        }
    }

    /**
     * When the instance is reused outside the 10-second window, the new intent replaces the old
     * one and initTrigger runs again. This does not re-stamp lastCreatedTime or post showAdTask
     * again, because showScheduled is already set.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (canShowPostAd()) {
            setIntent(intent);
            initTrigger();
        } else {
            Logger.info(TAG, "onNewIntent post ad < 10s");
        }
    }


    /**
     * Both tasks are removed so that neither finish nor showPostAd runs against a destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdLoadScheduler.handler.removeCallbacks(timeoutTask);
        AdLoadScheduler.handler.removeCallbacks(showAdTask);
        if (postAd != null) {
            postAd.destroy();
            postAd = null;
        }
    }

    /**
     * Released and cleared in onDestroy.
     */
    public AdData postAd;

    /**
     * super is not called, so back does not close the page; it ends only through the finish calls
     * in this class.
     */
    @Override
    public void onBackPressed() {
        // 后退按钮无效
    }

    public PageStatistic pageStatistic;

    /**
     * The page statistic is reported on every stop, not only the first.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pageStatistic != null) {
            pageStatistic.report();
        }
    }

    /**
     * adShowable is cast to InterstitialAdHolder, so it must be that type or the cast throws. The
     * close callback is attached to this activity, and the ad is shown over the topmost activity
     * known to ActivityHolder; if there is none, nothing is shown.
     */
    public static void showAdOnTop(BaseGeneralPostActivity activity, AdShowable adShowable) {
        AdCloseCallback callback = new AdCloseCallback(activity);
        ((InterstitialAdHolder) adShowable).adCloseListener = callback;
        Activity topActivity = ActivityHolder.getTopActivity();
        Logger.info(TAG, "show second ad, top activity is null? " + (topActivity == null));
        if (topActivity != null) {
            adShowable.showAd(topActivity);
        }
    }

    public AdBridgeLoader secondAdLoader;

    /**
     * The slot is chosen from the first ad's type: interstitial gives index 2 and full-screen
     * interstitial gives index 3, both only when outerInterstitialDouble is 1, while reward video
     * gives index 4 unconditionally and sets isRewardVideo. Any other type returns without
     * loading. The loader is built once with showing off, so it only loads; a loader that already
     * exists keeps its first posId and index.
     */
    public static void loadSecondAd(BaseGeneralPostActivity postActivity, AdData ad) {
        int index;
        String posId;
        if ("interstitial".equals(ad.adTypeName)) {
            if (AdConfigHolder.holder.instance.outerInterstitialDouble != 1) {
                return;
            }
            postActivity.isRewardVideo = false;
            index = 2;
            posId = "interstitial_post";
        } else if ("full_screen_interstitial".equals(ad.adTypeName)) {
            if (AdConfigHolder.holder.instance.outerInterstitialDouble != 1) {
                return;
            }
            postActivity.isRewardVideo = false;
            index = 3;
            posId = "full_screen_interstitial_post";
        } else if ("reward_video".equals(ad.adTypeName)) {
            postActivity.isRewardVideo = true;
            index = 4;
            posId = "reward_video_ad_post";
        } else {
            return;
        }
        if (postActivity.secondAdLoader == null) {
            AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
            builder.activity = postActivity;
            builder.enableShow = false;
            builder.enableBidding = false;
            builder.context = postActivity;
            builder.autoShow = false;
            builder.posId = posId;
            builder.autoRefresh = false;
            builder.index = index;
            builder.cacheConfig = new SecondAdLoadListener(postActivity, ad);
            // One SecondAdLoadListener serves as both the cache config and the callback; the cast
            // holds because the object was just assigned.
            builder.callback = (SecondAdLoadListener) builder.cacheConfig;
            builder.hierarchyKey = ActivityHolder.getHierarchyKey(postActivity.triggerType);
            builder.listener = new SecondAdCloseListener(postActivity);
            postActivity.secondAdLoader = builder.build();
        }
        // The logged posId belongs to the loader, which may differ from the local posId when the
        // loader was built earlier.
        Logger.info(TAG, "post: get second ad: " + postActivity.secondAdLoader.posId);
        AdLoadScheduler.execute(postActivity.secondAdLoader);
    }

}
