/*
 * Splash page that starts a background service, records page-show events, and once per install may
 * send the user to the system live-wallpaper setup. It then shows a primary splash ad and possibly
 * a second fallback ad before routing to the main page. newAdData and fallbackAdData hold ads
 * waiting to be shown; onResume and showAd consume them and clear them once displayed. needJump
 * records a route that was wanted while the page could not leave, and onResume carries it out.
 * setWallPapering holds routing back while the wallpaper setup is expected in front.
 */
package com.talrobex.battery;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.battery.business.clean.MemoryBoostActivity;
import com.talrobex.battery.business.view.SplashProcessView;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.battery.service.UmengInitHelperService;
import com.talrobex.function.splash.BaseSplashActivity;
import com.talrobex.function.watchdog.wallpaper.CWallpaperService;
import com.talrobex.newbattery.service.OptCoreService;
import com.power.battery.R;

import java.util.Iterator;
import java.util.List;

import unnamed.AdLoadScheduler;
import unnamed.Logger;
import unnamed.SplashAdListener;
import unnamed.SplashLoadResult;
import unnamed.ServiceUtils;
import unnamed.ActivityHolder;
import unnamed.AppContext;
import unnamed.ChannelUtils;
import unnamed.RomInfo;
import unnamed.SplashClickEyeManager;
import unnamed.FallbackSplashAdListener;
import unnamed.StatParams;
import unnamed.AdCacheManager;
import unnamed.AdData;
import unnamed.StringUtils;
import unnamed.SplashInitializer;
import unnamed.SplashAdWrapper;
import unnamed.WallpaperConfig;
import unnamed.DelayedInitializer;
import unnamed.SharedPrefs;
import unnamed.EventTracker;
import unnamed.StatReporter;
import unnamed.SplashClickEyeHolder;

public class SplashActivity extends BaseSplashActivity {

    /**
     * Its background is cleared in setContentView, and it is handed to the click-eye holder as the
     * background view.
     */
    public ImageView splashBg;
    public SplashProcessView processView;
    /**
     * Primary ad waiting to be shown; onAdShow sets it to null so a later onResume does not show
     * it a second time.
     */
    public AdData newAdData;
    /**
     * Second ad, shown after the primary is dismissed; cleared in onAdShow once displayed.
     */
    public AdData fallbackAdData;
    public AdBridgeLoader newAdLoader;
    /**
     * Created in the primary ad's onAdShow only when splashDouble is 1.
     */
    public AdBridgeLoader fallbackAdLoader;
    public ViewGroup adContainer;
    /**
     * Forwarded to MainActivity as the SHOULD_ZOOM_OUT extra.
     */
    public boolean shouldZoomOut;
    /**
     * Set when routing is requested but cannot happen now; onResume routes when it is true.
     */
    public boolean needJump = false;
    /**
     * While true, routeToNextPage only records needJump; onResume resets it to false.
     */
    public boolean setWallPapering = false;
    /**
     * Gates ad preloading in onDestroy.
     */
    public boolean hasResumed = false;
    public boolean useCachedSplash = false;

    /**
     * Builds an explicit intent from the application context carrying the finish_without_route
     * boolean extra.
     */
    public static Intent createIntent(boolean finishWithoutRoute) {
        Intent intent = new Intent(AppContext.context, SplashActivity.class);
        intent.putExtra("finish_without_route", finishWithoutRoute);
        return intent;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The views are looked up right after the layout is set, so the fields are filled whenever
        // a layout is installed; setBackgroundResource(0) removes the background.
        super.setContentView(layoutResID);
        splashBg = findViewById(R.id.splash_bg);
        splashBg.setBackgroundResource(0);
        processView = findViewById(R.id.spv_splash);
        countdownText = findViewById(R.id.tv_splash_countdown);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        super.onSafeCreate(savedInstanceState);
        SplashInitializer.init();
        try {
            // Starting a service can throw, for example when the app is not allowed to start one
            // in the background; the exception is caught so the splash continues.
            startService(new Intent(this, OptCoreService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String from = getIntent().getStringExtra("key_stat_action");
        // The action source is tracked only when the launching intent carries one.
        if (!TextUtils.isEmpty(from)) {
            EventTracker.getInstance().track("app", from);
        }
        EventTracker.getInstance().track("splash_ad", "page_show");
        Logger.debug("splash_page", "onSafeCreate");
        if (!AppContext.isNetworkAvailable()) {
            Logger.debug("splash_page", "没有网络");
            // When offline, the progress view runs a 2000 ms animation with no listener.
            processView.startProgress(2000L, null);
        }
    }

    @Override
    public void onBeforeSplash() {
        // If the wallpaper setup was attempted earlier and the live wallpaper is now active,
        // success is tracked once, guarded by the success key.
        if (SharedPrefs.getBoolean("is_already_set_wall_paper_key", false)) {
            if (RomInfo.isLiveWallpaperActive(AppContext.context)) {
                if (!SharedPrefs.getBoolean("is_already_set_wall_paper_success_key", false)) {
                    EventTracker.getInstance().track("wallpaper", "set_suc");
                    SharedPrefs.putBoolean("is_already_set_wall_paper_success_key", true, null);
                }
            }
        }
        // The setup runs only on the first pass with the config enabled.
        if (!SharedPrefs.getBoolean("is_already_set_wall_paper_key", false)) {
            if (WallpaperConfig.getInstance().enabled) {
                setWallPapering = true;
                Logger.debug("splash_page", "跳转系统设置壁纸");
                boolean needSetLiveApk = true;
                if (WallpaperConfig.Holder.INSTANCE.enabled && !RomInfo.isLiveWallpaperActive(this)) {
                    // A zero width or height skips both launch attempts.
                    if (WallpaperConfig.getWallpaperWidth() != 0 && WallpaperConfig.getWallpaperHeight() != 0) {
                        // 先尝试动态壁纸选择页，失败时再走系统的动态壁纸设置
                        if (AppContext.romConfig.isSupported()) {
                            // The picker is used only if at least one resolving activity is
                            // exported, since starting a non-exported activity from another app
                            // fails.
                            boolean exportedPickerFound = false;
                            Intent liveWallpaperIntent = new Intent();
                            liveWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            liveWallpaperIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(SplashActivity.this, CWallpaperService.class));
                            liveWallpaperIntent.setComponent(ComponentName.unflattenFromString("com.android.wallpaper.livepicker/.LiveWallpaperChange"));
                            List<ResolveInfo> resolveInfoList = this.getPackageManager().queryIntentActivities(liveWallpaperIntent, 0);
                            if (resolveInfoList != null) {
                                Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
                                while (iterator.hasNext()) {
                                    ResolveInfo resolveInfo = iterator.next();
                                    if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.exported) {
                                        exportedPickerFound = true;
                                        break;
                                    }
                                }
                            }
                            if (exportedPickerFound) {
                                // needSetLiveApk is cleared only when the launch actually
                                // succeeded, so a failed picker launch falls through to the
                                // standard action.
                                if (RomInfo.startActivitySafely(this, liveWallpaperIntent)) {
                                    needSetLiveApk = false;
                                }
                            }
                        }
                        if (needSetLiveApk) {
                            // Fallback: the standard change-live-wallpaper action, naming this
                            // app's wallpaper service as the component to preview.
                            Intent liveWallpaperIntent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                            liveWallpaperIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(SplashActivity.this, CWallpaperService.class));
                            RomInfo.startActivitySafely(SplashActivity.this, liveWallpaperIntent);
                        }
                    }
                }
                // Stored even when no activity was started, for example when the wallpaper is
                // already active, so the setup is never retried.
                SharedPrefs.putBoolean("is_already_set_wall_paper_key", true, null);
            }
        }

    }

    @Override
    public void onAfterSplash() {
        // Deferred initialisation runs only when the feature config is enabled.
        if (AppContext.featureConfig.isEnabled()) {
            DelayedInitializer.init();
        }
        String channel = ChannelUtils.getChannel();
        StatReporter reporter = new StatReporter();
        reporter.params = StatParams.forChannel(channel);
        reporter.report();

        ServiceUtils.startService(new Intent(AppContext.context, UmengInitHelperService.class));
    }

    public void onAnimationEndWithoutAd() {
        Logger.debug("splash_page", "动画结束， 还是没有广告，则跳过开屏页");
        // With no primary ad, the route is marked pending and runs now only if the page is
        // resumed; otherwise onResume runs it. If an ad is present but the page is not resumed,
        // onResume shows it because newAdData is still set.
        if (newAdData == null) {
            needJump = true;
            if (resumed) {
                nextPageRunnable.run();
            }
        } else {
            if (resumed) {
                showAd(newAdData, true);
            }
        }
    }

    @Override
    public void routeToNextPage() {
        // Routing is deferred while the wallpaper setup is in front; onResume clears the block and
        // sees needJump.
        if (setWallPapering) {
            Logger.debug("splash_page", "jumpActivity mSetWallPapering   不跳转 ");
            needJump = true;
            return;
        }
        routeToNext();
    }

    public final void routeToNext() {
        Logger.debug("splash_page", " 需要跳转 ");
        // Returns without doing anything when the page is already destroyed.
        if (destroyed) return;
        // Every path past the destroyed check ends in finish(); a routing exception is logged and
        // the page still closes.
        if (finishWithoutRoute) {
            finish();
            return;
        }
        try {
            routeAfterSplash();
        } catch (Throwable e) {
            Logger.error("splash_page", e);
        }
        finish();
    }

    @Override
    public boolean isSplashAdEnabled() {
        return true;
    }

    @Override
    public void routeAfterSplash() {
        // Stores the current time under last_interstitial_splash_epoch.
        SharedPrefs.putLong("last_interstitial_splash_epoch", System.currentTimeMillis(), null);
        // On the first launch the flag is false, so MainActivity opens with MemoryBoostActivity
        // stacked on top, and the flag is then set. Later launches reuse the launching intent,
        // with its extras, to open only MainActivity with a custom transition.
        if (SharedPrefs.getBoolean("sp_splash_go_clean", false)) {
            Intent intent = getIntent();
            intent.setClass(this.getApplicationContext(), MainActivity.class);
            intent.putExtra("SHOULD_ZOOM_OUT", shouldZoomOut);
            this.startActivity(intent);
            overridePendingTransition(R.anim.appear_anim, R.anim.dismiss_anim);
        } else {
            startActivities(new Intent[]{MainActivity.getLaunchIntent(), MemoryBoostActivity.getLaunchIntent()});
            SharedPrefs.putBoolean("sp_splash_go_clean", true, null);
        }
    }

    public void skipSplash() {
        Logger.debug("splash_page", "splash无配置 动画结束，跳过开屏页");
        // Runs the next-page runnable directly, without checking whether the page is resumed.
        nextPageRunnable.run();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (processView != null) {
            // Stops the progress animation when the page is destroyed.
            processView.stopProgress();
        }
        // Ads are preloaded only if the page was resumed at least once and finishWithoutRoute is
        // false.
        if (hasResumed && !finishWithoutRoute) {
            AdCacheManager.Holder.INSTANCE.loadAdsInAdvance();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the page ends any wallpaper-setup hold, so pending routes can run below.
        setWallPapering = false;
        hasResumed = true;
        Logger.debug("splash_page", StringUtils.newBuilder("mNewAdData is null? ").append(newAdData == null).toString());
        // The primary ad is preferred; the fallback is shown only when no primary ad is pending.
        if (newAdData != null) {
            showAd(newAdData, true);
        } else {
            if (fallbackAdData != null) {
                showAd(fallbackAdData, false);
            }
        }

        Logger.debug("splash_page", StringUtils.newBuilder("onResume, mNeedJump: ").append(needJump).toString());
        // A route requested while paused or during wallpaper setup is carried out here.
        if (needJump) {
            routeToNext();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("splash_page", "onStop");
        // If the top activity reported by ActivityHolder is a splash page when it stops, and
        // wallpaper is enabled, routing is held back until the next resume.
        if (ActivityHolder.getTopActivity() instanceof SplashActivity) {
            if (WallpaperConfig.getInstance().enabled) {
                setWallPapering = true;
                Logger.debug("splash_page", "onStop  mSetWallPapering设置为true");
            }
        }
    }

    /**
     * Only SplashLoadResult ads are displayed; null and other AdData are ignored. The listener is
     * installed before show, and nextPageRunnable is posted 1000 ms later as a timeout that
     * onAdShow cancels, so an ad that does not appear within one second lets the page move on.
     */
    public final void showAd(AdData adData, final boolean isNewAd) {
        if (adData == null) {
            return;
        }
        if (adData instanceof SplashLoadResult) {
            SplashLoadResult splashLoadResult = (SplashLoadResult) adData;
            SplashAdListener adCallback = new SplashAdListener() {

                @Override
                public void onClickEye(SplashLoadResult adItem, View view) {
                    // The ad is handed to the shared click-eye holder along with the window's
                    // decor view and the splash background.
                    if (adItem != null) {
                        SplashClickEyeManager.Holder clickEye = SplashClickEyeManager.Holder.get();
                        View decorView = SplashActivity.this.getWindow().getDecorView();
                        ((SplashClickEyeHolder) clickEye.holder).showClickEye(adItem, view, decorView);
                        ((SplashClickEyeHolder) clickEye.holder).setBackgroundView(splashBg);
                    }

                }

                @Override
                public void onAdDismiss(SplashLoadResult adItem) {
                    // Dismissing the primary ad chains to the fallback if one is loaded; otherwise
                    // the route is marked pending and runs now only when resumed.
                    if (isNewAd) {
                        if (fallbackAdData != null) {
                            showAd(fallbackAdData, false);
                            return;
                        }
                    }
                    needJump = true;
                    if (resumed) {
                        routeToNextPage();
                    }
                }

                @Override
                public void onAdClick(SplashLoadResult adItem) {
                    // Each click is reported to the loader that produced the ad. With a fallback
                    // pending, a primary click also forces resumed to true, so the resumed checks
                    // in onAdDismiss and onAnimationEndWithoutAd pass.
                    if (isNewAd) {
                        if (newAdLoader != null) {
                            newAdLoader.reportAdEvent(adItem);
                        }
                        if (fallbackAdData != null) {
                            resumed = true;
                        }
                    } else {
                        if (fallbackAdLoader != null) {
                            fallbackAdLoader.reportAdEvent(adItem);
                        }
                    }
                }

                @Override
                public void onAdShow(SplashLoadResult adItem) {
                    // Cancels the one-second timeout posted by showAd.
                    AdLoadScheduler.mainHandler.removeCallbacks(nextPageRunnable);

                    if (isNewAd) {
                        newAdData = null;
                        processView.stopProgress();
                        processView.setVisibility(View.GONE);
                        if (newAdLoader != null) {
                            newAdLoader.reportAdShow(adItem);
                        }

                        // 配置为双开屏时，再加载一个备用开屏广告
                        if (AdCacheManager.Holder.INSTANCE.splashDouble == 1) {
                            // With autoShow false, this loader does not display its ad; the result
                            // goes to FallbackSplashAdListener, and showAd(fallbackAdData, false)
                            // displays it later from onAdDismiss or onResume once fallbackAdData
                            // is set.
                            AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
                            builder.context = SplashActivity.this;
                            builder.activity = SplashActivity.this;
                            builder.posId = "app_start_splash";
                            builder.autoRefresh = false;
                            builder.autoShow = false;
                            builder.index = 1;
                            builder.hierarchyKey = "splash_ad";
                            builder.cacheKeys = new String[]{"splash"};
                            builder.callback = new FallbackSplashAdListener(SplashActivity.this);
                            fallbackAdLoader = builder.build();
                            Logger.debug("dev", "加载开屏广告, isFirst? false");
                            AdLoadScheduler.execute(fallbackAdLoader);
                        }
                    } else {
                        // Cleared so the fallback ad is not shown again.
                        fallbackAdData = null;
                        if (fallbackAdLoader != null) {
                            fallbackAdLoader.reportAdShow(adItem);
                        }
                    }
                }
            };
            ((SplashAdWrapper) splashLoadResult).adCallback = adCallback;
            // Clears the previous ad's views so the fallback replaces the primary in the same
            // container.
            adContainer.removeAllViews();

            splashLoadResult.show(this, adContainer);

            AdLoadScheduler.mainHandler.postDelayed(nextPageRunnable, 1000L);
        }
    }
}
