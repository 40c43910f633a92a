/*
 * Base screen shown after a cleaning task finishes. It reads the page type and extras from the
 * intent, counts and timestamps feature use, and starts a self-refreshing banner. It then waits
 * 4.5 seconds, or for a back press, before choosing a destination. That choice either opens a
 * permission guide page or forwards the same extras to the interstitial ad page, and this screen
 * then finishes. Subclasses supply the layout, banner container and result hook, and register
 * their animators so they are cancelled on destroy.
 */
package com.talrobex.battery.business.result;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.battery.business.ad.CleanProcessAdActivity;
import com.talrobex.framework.base.BaseFrameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AdLoadScheduler;
import unnamed.AdPreloader;
import unnamed.AdUtils;
import unnamed.AppContext;
import unnamed.AppInstallConfig;
import unnamed.EventTracker;
import unnamed.FlagChecker;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.RemoteConfig;
import unnamed.ResultAdListener;
import unnamed.SharedPrefs;
import unnamed.StringUtils;

public abstract class BaseResultAnimActivity extends BaseFrameActivity {
    /**
     * Intent extras, reused and extended as the payload for whichever page follows; null only if
     * the intent had none.
     */
    public Bundle extras;
    /**
     * Page type from the intent; -1 means it was missing and the activity finishes.
     */
    public int pageType;
    public boolean cleanGuide;
    public String adPosition;
    /**
     * Animators that subclasses add here are cancelled in onDestroy.
     */
    public List<Animator> animators = new ArrayList<>();
    public boolean animating = false;
    /**
     * Prefix prepended to ad show/click stat names; set to "animation" during init.
     */
    public String statPrefix;
    /**
     * Event key for reportStat; stats are dropped while it is empty.
     */
    public String statKey;

    public abstract void onResultReady();

    public abstract FrameLayout getBannerContainer();

    public abstract int getLayoutId();

    public void onAfterInit() {
    }

    public static void reportShow(BaseResultAnimActivity activity, String posId, int adType) {
        // Builds "<posId>_show_<type name>"; with statPrefix "animation" and posId "p", the event
        // becomes "animation_p_show_<type name>".
        String name = String.format(Locale.getDefault(), "%s_show_%s", posId, AdUtils.getTypeName(adType));
        if (!TextUtils.isEmpty(activity.statPrefix)) {
            name = new StringBuilder().append(activity.statPrefix).append("_").append(name).toString();
        }
        activity.reportStat(name);
    }

    public static void reportClick(BaseResultAnimActivity activity, String posId, int adType) {
        String name = String.format(Locale.getDefault(), "%s_click_%s", posId, AdUtils.getTypeName(adType));
        if (!TextUtils.isEmpty(activity.statPrefix)) {
            name = new StringBuilder().append(activity.statPrefix).append("_").append(name).toString();
        }
        activity.reportStat(name);
    }

    /**
     * Must run after setContentView and before the tracking in onSafeCreate, since pageType and
     * statKey are read there.
     */
    public void initFromIntent() {
        extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        pageType = extras.getInt("extra_page_type", -1);
        if (pageType == -1) {
            finish();
            return;
        }
        statPrefix = "animation";
        statKey = AppContext.getPageName(extras.getInt("extra_page_type", 0), true);
        if (FlagChecker.isEnabled()) {
            AppInstallConfig.Holder.INSTANCE.flag = true;
        }
        cleanGuide = extras.getBoolean("extra_clean_guide", cleanGuide);
        // Per-page-type use counter, read with default 0 and written back incremented by one, so
        // the first use stores 1.
        int times = SharedPrefs.getInt("sp_key_clean_function_use_time_prefix" + pageType, 0);
        times++;
        SharedPrefs.putInt(StringUtils.concat("sp_key_clean_function_use_time_prefix", pageType), times, null);

        // 更新最后使用时间
        if (pageType == 5 || pageType == 6 || pageType == 4) {
            SharedPrefs.putLong(StringUtils.concat("sp_key_clean_function_use_date_prefix", pageType), System.currentTimeMillis(), null);
        }
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        defaultStyleEnabled = false;
        currentActivity = this;
        // Layout is set before init and the onAfterInit hook, so subclasses can look up views
        // there.
        setContentView(getLayoutId());
        initFromIntent();
        onAfterInit();
        EventTracker.getInstance().track(AppContext.getPageName(pageType, false), "done");
        EventTracker.getInstance().track(AppContext.getPageName(pageType, true), "animation_page_show");
        // Maps the page type to its ad position; unknown types get an empty position, which still
        // goes to preload and to the ad page extras.
        switch (pageType) {
            case 1:
                adPosition = "trash_clean_complete_behind_ad";
                break;

            case 6:
                adPosition = "cooling_complete_behind_ad";
                break;

            case 5:
                adPosition = "phone_boost_complete_behind_ad";
                break;

            case 4:
                adPosition = "notification_clean_complete_behind_ad";
                break;

            case 3:
                adPosition = "wx_clean_complete_behind_ad";
                break;

            case 13:
                adPosition = "power_saving_complete_behind_ad";
                break;

            case 7:
                adPosition = "deep_clean_complete_behind_ad";
                break;

            case 14:
                adPosition = "apk_clean_complete_behind_ad";
                break;

            default:
                adPosition = "";
        }
        AdPreloader.Holder.INSTANCE.preload(this, adPosition);
        AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
        builder.context = this;
        builder.activity = this;
        builder.autoRefresh = true;
        builder.autoShow = true;
        builder.container = getBannerContainer();
        builder.posId = "complete_animate_page_banner";
        builder.listener = new ResultAdListener(this);

        AdBridgeLoader loader = builder.build();
        // Registering the loader as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(loader);
        // After 4.5 s the guide-or-ad decision runs automatically; onDestroy removes this callback
        // if the page closes first.
        AdLoadScheduler.handler.postDelayed(timeoutTask, 4500L);
    }

    /**
     * Forwards the current extras plus the ad position, next page and stat prefix to the ad page,
     * then closes this screen.
     */
    public final void goToProcessAd() {
        Logger.log("clean_tag", "跳转到插屏广告页", pageType);
        extras.putString("extra_process_ad_pos", adPosition);
        extras.putString("extra_next_page_name", CleanResultActivity.class.getName());
        extras.putString("extra_stat_prefix", "animation_done");
        startActivity(CleanProcessAdActivity.newIntent(this, extras));
        if (pageType == 3) {
            SharedPrefs.putLong("sp_key_guide_wx_finish", System.currentTimeMillis(), null);
        }
        finish();
    }

    /**
     * Silently ignores the call when either the key or the action is null or empty.
     */
    public final void reportStat(String action) {
        if (TextUtils.isEmpty(statKey) || TextUtils.isEmpty(action)) {
            return;
        }
        EventTracker.getInstance().track(statKey, action);
    }


    /**
     * Each early exit below falls back to the ad page. The guide page opens only when the remote
     * switch equals 1, the device runs Android 8.0 or later, the permission is missing and fewer
     * than 5 guides were shown.
     */
    public void tryPermissionGuide() {
        // 是否开启权限引导
        boolean permissionGuideSwitch = RemoteConfig.instance.getConfig().optInt("app_use_permission_guide_switch", 0) == 1;

        if (!permissionGuideSwitch) {
            Logger.log("clean_tag", "云端未开启权限引导");
            goToProcessAd();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.log("clean_tag", "小于8.0");
            goToProcessAd();
            return;
        }
        // 已经有权限了
        if (PermissionChecker.isGranted(this)) {
            Logger.log("clean_tag", "已经有权限了");
            goToProcessAd();
            return;
        }

        // 判断最大次数是否超过
        int guideTime = SharedPrefs.getInt("sp_key_app_use_permission_guide_time", 0);
        if (guideTime >= 5) {
            Logger.log("clean_tag", "超过权限引导最大展示次数了");
            goToProcessAd();
            return;
        }
        // 当前正在引导中，不重复
        if (extras.getBoolean("extra_clean_guide", false) && pageType == 1) {
            Logger.log("clean_tag", "当前正在引导,不跳转权限引导页");
            goToProcessAd();
            return;
        }

        int coolingSwitch = AppContext.getSwitch(6);
        int boostSwitch = AppContext.getSwitch(5);
        // Cooling (6) and boost (5) open the guide directly, without the time gap, when their own
        // feature switch equals 1.
        if ((pageType == 6 && coolingSwitch == 1) ||
                (pageType == 5 && boostSwitch == 1)) {
            Logger.log("clean_tag", "跳转到权限引导页");
            extras.putString("extra_process_ad_pos", adPosition);
            FunctionGuideActivity.start(this, 10001, extras);
            finish();
            return;
        }
        // 只有 清理、降温、加速
        if (pageType == 6 || pageType == 5 || pageType == 1) {
            // 距离上一次引导八小时后展示
            long lastGuideTime = SharedPrefs.getLong("sp_key_app_use_permission_guide_date", 0L);
            // The gap is 8 × 3600 × 1000 = 28,800,000 ms, which fits in an int. A stored date of 0
            // (never guided) always passes.
            if (System.currentTimeMillis() - lastGuideTime > 8 * 3600 * 1000) {
                Logger.log("clean_tag", "跳转到权限引导页");
                extras.putString("extra_process_ad_pos", adPosition);
                FunctionGuideActivity.start(this, 10001, extras);
                finish();
                return;
            }
        }
        goToProcessAd();
    }

    /**
     * Initialized when the instance is constructed, before onSafeCreate posts it, and bound to
     * this activity.
     */
    public final Runnable timeoutTask = this::tryPermissionGuide;

    /**
     * Runs the same decision chain as tryPermissionGuide instead of calling super, so back always
     * leads to the guide or ad page rather than simply closing.
     */
    @Override
    public void onBackPressed() {
        // 是否开启权限引导
        boolean permissionGuideSwitch = RemoteConfig.instance.getConfig().optInt("app_use_permission_guide_switch", 0) == 1;

        if (!permissionGuideSwitch) {
            Logger.log("clean_tag", "云端未开启权限引导");
            goToProcessAd();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.log("clean_tag", "小于8.0");
            goToProcessAd();
            return;
        }
        // 已经有权限了
        if (PermissionChecker.isGranted(this)) {
            Logger.log("clean_tag", "已经有权限了");
            goToProcessAd();
            return;
        }

        // 判断最大次数是否超过
        int guideTime = SharedPrefs.getInt("sp_key_app_use_permission_guide_time", 0);
        if (guideTime >= 5) {
            Logger.log("clean_tag", "超过权限引导最大展示次数了");
            goToProcessAd();
            return;
        }
        // 当前正在引导中，不重复
        if (extras.getBoolean("extra_clean_guide", false) && pageType == 1) {
            Logger.log("clean_tag", "当前正在引导,不跳转权限引导页");
            goToProcessAd();
            return;
        }

        int coolingSwitch = AppContext.getSwitch(6);
        int boostSwitch = AppContext.getSwitch(5);
        if ((pageType == 6 && coolingSwitch == 1) ||
                (pageType == 5 && boostSwitch == 1)) {
            Logger.log("clean_tag", "跳转到权限引导页");
            extras.putString("extra_process_ad_pos", adPosition);
            FunctionGuideActivity.start(this, 10001, extras);
            finish();
            return;
        }
        // 只有 清理、降温、加速
        if (pageType == 6 || pageType == 5 || pageType == 1) {
            // 距离上一次引导八小时后展示
            long lastGuideTime = SharedPrefs.getLong("sp_key_app_use_permission_guide_date", 0L);
            if (System.currentTimeMillis() - lastGuideTime > 8 * 3600 * 1000) {
                Logger.log("clean_tag", "跳转到权限引导页");
                extras.putString("extra_process_ad_pos", adPosition);
                FunctionGuideActivity.start(this, 10001, extras);
                finish();
                return;
            }
        }
        goToProcessAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null entries are skipped; each remaining animator is cancelled.
        for (Animator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
        // Clears the flag set during init under the same check.
        if (FlagChecker.isEnabled()) {
            AppInstallConfig.Holder.INSTANCE.flag = false;
        }
        // Prevents the delayed decision from starting new pages after this activity is destroyed.
        AdLoadScheduler.handler.removeCallbacks(timeoutTask);
    }
}
