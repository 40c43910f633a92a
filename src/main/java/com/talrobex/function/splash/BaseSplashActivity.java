/*
 * Runs the launch screen. On create it closes at once when MainActivity already heads a running
 * task or the mode extra is pc_clear; otherwise it lays out the splash and builds the privacy
 * dialog. Accepting privacy, at once when the stored accepted version is high enough, starts
 * services and calls requestPermissionsIfNeeded. That either requests missing permissions,
 * resuming in onRequestPermissionsResult, or continues through proceedAfterPrivacy or
 * showSplashAd. showSplashAd starts the countdown and loads an ad or skips, while nextPageRunnable
 * on AdLoadScheduler.handler calls routeToNextPage, which calls routeAfterSplash and finishes.
 */
package com.talrobex.function.splash;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.battery.SplashActivity;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.sp.SharePreProvider;
import com.talrobex.function.view.AdLinearLayout;
import com.power.cjsddsx1o0n7.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AdManager;
import unnamed.AdLoadScheduler;
import unnamed.Logger;
import unnamed.CountdownRunnable;
import unnamed.ActivityHolder;
import unnamed.PrivacyCancelHandler;
import unnamed.PrivacyRejectHandler;
import unnamed.PreloadSplashTask;
import unnamed.PrivacyGroup;
import unnamed.AppStartTask;
import unnamed.AppContext;
import unnamed.PrivacyDialog;
import unnamed.SplashAdCallback;
import unnamed.AdRule;
import unnamed.SplashAdListener;
import unnamed.ResultCallback;
import unnamed.SplashPrivacyDialog;
import unnamed.SplashDelegate;
import unnamed.AdCacheManager;
import unnamed.StringUtils;
import unnamed.ReportManager;
import unnamed.ThreadPool;
import unnamed.AdCache;
import unnamed.SharedPrefs;
import unnamed.EventTracker;
import unnamed.AppInitializer;

/** 介绍页 */
public abstract class BaseSplashActivity extends BaseFrameActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
                SplashDelegate {

    /**
     * nextPageRunnable sets this to true just before routing, and countdownCallback stops changing
     * the countdown text once it is true; volatile makes a write from one thread visible to the
     * others.
     */
    public volatile boolean pageSkipped = false;
    public AdLinearLayout rootLayout;
    public TextView countdownText;

    /**
     * Cleared in onPause and set at the end of every onResume; onResume reposts nextPageRunnable
     * only when it finds this already true on entry.
     */
    public boolean resumed = false;
    /**
     * Read from the "finish_without_route" intent extra. When true, onSafeCreate skips the
     * running-MainActivity check and routeToNextPage finishes without calling routeAfterSplash.
     */
    public boolean finishWithoutRoute = false;

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean needStatusBarColor() {
        return false;
    }


    /**
     * The key is "need_guide" followed by the channel id, so each channel id keeps its own flag.
     * The flag reads true until clearNeedGuide writes false.
     */
    public boolean isNeedGuide() {
        // 首次安装时展示包管理器 logo
        return SharePreProvider.getBoolean(StringUtils.newBuilder("need_guide").append(AppContext.config.channelId).toString(), true);
    }

    /**
     * Called only from routeToNextPage, which calls finish() afterwards whether this returns or
     * throws.
     */
    public abstract void routeAfterSplash();

    /**
     * A destroyed activity returns without finishing, and finishWithoutRoute finishes without
     * routing. Otherwise the subclass route runs, with any Throwable only logged, so finish() is
     * still reached.
     */
    public void routeToNextPage() {
        if (destroyed) {
            return;
        }

        if (finishWithoutRoute) {
            finish();
            return;
        }

        try {
            routeAfterSplash();
        } catch (Throwable t) {
            Logger.error("splash_page", t);
        }
        finish();
    }

    /**
     * Empty hook for subclasses. It runs right after ActivityHolder.clear() on each path out of
     * requestPermissionsIfNeeded and onRequestPermissionsResult.
     */
    public void onBeforeSplash() {}

    /**
     * Empty hook for subclasses. It is called from proceedAfterPrivacy, from
     * onRequestPermissionsResult and from the already-agreed branch of requestPermissionsIfNeeded.
     */
    public void onAfterSplash() {}


    /**
     * Writes false under the same per-channel key isNeedGuide reads, so from then on
     * requestPermissionsIfNeeded no longer asks for permissions.
     */
    public final void clearNeedGuide() {
        SharePreProvider.putBoolean(StringUtils.newBuilder("need_guide").append(AppContext.config.channelId).toString(), false);
    }

    /**
     * A missing mode extra counts as normal, and so does a failure reading it. Any mode containing
     * "pc", such as "pc_clear", is not normal.
     */
    public final boolean isNormalLaunch() {
        try {
            String mode = getIntent().getStringExtra("mode");
            if (mode == null) {
                return true;
            }
            //  mode ==  pc_clear 或包含 pc 表示从其他页面过来的
            return !mode.contains("pc");
        } catch (Throwable t) {
            Logger.error("splash_page", t);
            return true;
        }
    }

    /**
     * showSplashAd calls this once with the full timeout, and each later step comes from a
     * CountdownRunnable posted on AdLoadScheduler.handler.
     */
    public ResultCallback<Integer, Void> countdownCallback = new ResultCallback<Integer, Void>() {
        @Override
        public Void apply(Integer remainingMs) {
            // remainingMs is the remaining time, shown in whole seconds. For example, 5000
            // shows 5 and schedules another step one second later. 1000 shows 1 and schedules
            // nothing, because another step is scheduled only while more than 1000 remains.
            // Updates stop once the page is skipped or destroyed.
            if (!pageSkipped && !destroyed && remainingMs >= 0 ) {
                // Integer division truncates, so 4500 shows 4 and 999 shows 0.
                countdownText.setText(getString(com.talrobex.function.R.string.self_ads_count_down, remainingMs / 1000));
                if (remainingMs - 1000 > 0) {
                    // Here this is the anonymous callback, not the activity, so the runnable gets
                    // the callback together with the value just shown.
                    CountdownRunnable runnable = new CountdownRunnable(this, remainingMs);
                    AdLoadScheduler.handler.postDelayed(runnable, 1000);
                }
            }
            return null;
        }
    };

    /**
     * Posted with no delay from onRequestPermissionsResult and onResume, and after 2000 ms from
     * proceedAfterPrivacy; onDestroy removes any copy still pending.
     */
    public Runnable nextPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Activity 不可用时不进行跳转
            Logger.debug("splash_page", "splash nextPage()");
            if (destroyed || isFinishing()) {
                return;
            }
            // Set before routing so that any countdown step still queued stops updating the text.
            pageSkipped = true;
            routeToNextPage();
        }
    };

    /**
     * Once a ViewStub is inflated it is no longer in the hierarchy, so a second call finds null
     * and returns without starting another countdown or ad load.
     */
    public void showSplashAd() {
        ViewStub stub = findViewById(com.talrobex.function.R.id.view_stub_tt_ads_wrapper);
        if (stub == null) {
            return;
        }
        stub.inflate();
        FrameLayout adRoot = findViewById(com.talrobex.function.R.id.rl_splash_toutiao_root);
        // Assumes the concrete activity is SplashActivity; any other subclass would throw
        // ClassCastException here.
        SplashActivity splashActivity = (SplashActivity) this;
        Logger.debug("splash_page", "showSplashAd");
        splashActivity.adContainer = adRoot;
        AdRule adRule = AdCacheManager.Holder.INSTANCE.getRule("app_start_splash");
        long timeout = AdCacheManager.Holder.INSTANCE.splashTimeout;
        // A missing or non-positive timeout falls back to 5000 ms. For example, 0 becomes 5000, so
        // the countdown starts at 5 and the progress runs for 5000 ms.
        if (timeout <= 0L) {
            timeout = 5000L;
        }
        countdownCallback.apply((int) timeout);
        // With an enabled "app_start_splash" rule, the progress ending calls
        // onAnimationEndWithoutAd and an ad loader is built without auto-show or auto-refresh.
        // Without one, the progress ending calls skipSplash.
        if (adRule != null && adRule.isEnabled()) {
            Logger.debug("splash_page", "\u5f00\u59cb\u52a8\u753b");
            splashActivity.processView.startProgress(timeout, () -> splashActivity.onAnimationEndWithoutAd());
            splashActivity.rootLayout.setShouldStealEvent(false);
            AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
            builder.context = splashActivity;
            builder.activity = splashActivity;
            builder.posId = "app_start_splash";
            builder.autoShow = false;
            builder.autoRefresh = false;
            builder.container = adRoot;
            builder.hierarchyKey = "splash_ad";
            builder.listener = new SplashAdListener(splashActivity);
            builder.callback = new SplashAdCallback(splashActivity);
            // The loader is stored in newAdLoader before it is handed to AdLoadScheduler.
            AdLoadScheduler.execute(splashActivity.newAdLoader = builder.build());
        } else {
            Logger.debug("splash_page", "splash\u65e0\u914d\u7f6e \u5f00\u59cb\u52a8\u753b");
            splashActivity.processView.startProgress(timeout, () -> splashActivity.skipSplash());
        }
    }


    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        this.defaultStyleEnabled = false;
        // The guard below runs only when there is no "key_stat_action" extra, finishWithoutRoute
        // is false and MainActivity.isAlive is set. It scans up to 10 running tasks for one whose
        // base activity is MainActivity's resolved component.
        currentActivity = this;

        finishWithoutRoute = getIntent().getBooleanExtra("finish_without_route", false);

        // 主页已在任务栈中运行时直接关闭启动页
        SplashActivity splashActivity = (SplashActivity) this;
        boolean mainShown = false;
        if (TextUtils.isEmpty(splashActivity.getIntent().getStringExtra("key_stat_action"))
                && !splashActivity.finishWithoutRoute && MainActivity.isAlive) {
            ComponentName mainComponent = new Intent(splashActivity, MainActivity.class)
                    .resolveActivity(splashActivity.getPackageManager());
            boolean mainRunning = false;
            if (mainComponent != null) {
                try {
                    Iterator<ActivityManager.RunningTaskInfo> iterator = ((ActivityManager) splashActivity.getSystemService(Context.ACTIVITY_SERVICE))
                            .getRunningTasks(10).iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().baseActivity.equals(mainComponent)) {
                            mainRunning = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure while listing tasks is printed and treated as MainActivity not
                    // running, so the splash continues.
                    e.printStackTrace();
                }
            }
            if (mainRunning) {
                splashActivity.finish();
                mainShown = true;
            }
        }
        // Returning here skips the layout, the privacy setup and all tracking below.
        if (mainShown) {
            return;
        }

        // 其他页面 finish activity 请求
        try {
            String mode = getIntent().getStringExtra("mode");

            // Only an exact "pc_clear" finishes here. Other modes containing "pc" continue, but
            // isNormalLaunch later reports them as not normal.
            if (TextUtils.equals("pc_clear", mode)) {
                finish();
                return;
            }
        } catch (Throwable t) {
            Logger.error("splash_page", t);
        }
        setContentView(com.talrobex.function.R.layout.activity_splash);
        rootLayout = findViewById(com.talrobex.function.R.id.root);
        ImageView splashLogo = findViewById(com.talrobex.function.R.id.splash_logo_bottom);
        splashLogo.setImageResource(R.drawable.splash_bottom);

        // 展示包管理器 logo
        if ("".equalsIgnoreCase(AppContext.config.channelName) && isNeedGuide()) {
            ViewStub stub = findViewById(com.talrobex.function.R.id.view_stub_splash_logo);
            ImageView imageView = (ImageView) stub.inflate();
            imageView.setImageResource(com.talrobex.function.R.drawable.first_published_on_appstore);
            Logger.print(Logger.Level.INFO, null, "Splash logo displays", null);
        }
        FrameLayout frameLayout = findViewById(com.talrobex.function.R.id.frame);
        // 欢迎界面
        PrivacyGroup[] privacyGroups = new PrivacyGroup[]{
                new PrivacyGroup(R.drawable.icon_splash_privacy_storage, R.string.splash_privacy_group_phone_title, R.string.splash_privacy_group_phone_des),
        };
        PrivacyDialog.Builder builder = new PrivacyDialog.Builder();
        builder.activity = this;
        // Starts the app's services in order: attach the application, initialize services and the
        // ad manager, then start AppStartTask on the thread pool. useCachedSplash is set only when
        // a "splash" ad is cached and loading in advance is on. requestPermissionsIfNeeded then
        // continues the splash flow.
        builder.acceptPrivacyCallback = new ResultCallback<Boolean, Void>() {
            @Override
            public Void apply(Boolean agree) {
                SplashActivity activity = (SplashActivity) BaseSplashActivity.this;
                AppInitializer.attach(activity.getApplication());
                AppInitializer.initServices();
                AdManager.getInstance().init();

                // 并发请求渠道和配置信息
                ThreadPool.executor.execute(new AppStartTask(activity));
                if (AdCache.InstanceHolder.INSTANCE.hasCachedAd("splash") && AdCacheManager.Holder.INSTANCE.loadAdsInAdvance()) {
                    activity.useCachedSplash = true;
                }
                requestPermissionsIfNeeded(BaseSplashActivity.this);
                PushAgent.getInstance(BaseSplashActivity.this).onAppStart(); //友盟的统计
                return null;
            }
        };
        // Only the main, store and preset channels post a PreloadSplashTask one second later;
        // other channels just log.
        builder.cancelPrivacyCallback = new ResultCallback<Void, Void>() {
            @Override
            public Void apply(Void arg) {
                // 仅特定渠道预加载开屏广告缓存
                if (!AppContext.config.isMainChannel() && !AppContext.config.isStoreChannel() && !AppContext.config.isPresetChannel()) {
                    Logger.debug("ad_cache", "not is ch000");
                } else {
                    Logger.debug("ad_cache", "preload splash");
                    PreloadSplashTask task = new PreloadSplashTask((SplashActivity) BaseSplashActivity.this);
                    AdLoadScheduler.handler.postDelayed(task, 1000L);
                }
                return null;
            }
        };
        builder.rootView = frameLayout;
        // Compared with the stored "sp_accept_lds_privacy_code". The version check below throws
        // only for a negative code, so 1 passes.
        builder.requirePrivacyVersionCode = 1;
        builder.appIconResId = R.mipmap.ic_launcher;
        builder.welcomeTxtResId = R.string.splash_privacy_welcome;
        builder.descTxtResId = R.string.splash_privacy_tip;
        builder.acceptBtnColorResId = com.fun.ad.R.color.colorPrimary;
        builder.acceptBtnBgResId = R.drawable.shape_splash_privacy_yes;
        builder.infoGroups = privacyGroups;
        builder.rejectHandler = new PrivacyRejectHandler(splashActivity);
        builder.cancelHandler = new PrivacyCancelHandler(splashActivity);
        if (builder.requirePrivacyVersionCode < 0) {
            throw new RuntimeException("mustWatchPrivacyVersion must >= 0");
        }
        ActivityHolder.checkNotNull(builder.activity, "NPE splash privacy");
        ActivityHolder.checkNotNull(builder.rootView, "NPE splash privacy");
        ActivityHolder.checkNotNull(builder.acceptPrivacyCallback, "NPE splash privacy");
        ActivityHolder.checkNotNull(builder.rejectHandler, "NPE splash privacy");
        ActivityHolder.checkNotNull(builder.cancelHandler, "NPE splash privacy");
        PrivacyDialog privacyDialog = new PrivacyDialog(builder, null);
        // 已同意过当前版本的隐私协议时直接继续，否则弹出隐私协议
        int requiredVersion = privacyDialog.builder.requirePrivacyVersionCode;
        // The stored code defaults to 0. A fresh install has 0 < 1, so the dialog is handed on; a
        // stored 1 runs the accept callback right away with true.
        if (SharedPrefs.getInt("sp_accept_lds_privacy_code", 0, "app") >= requiredVersion) {
            privacyDialog.builder.acceptPrivacyCallback.apply(true);
        } else {
            // The dialog is not shown here; it is only stored in ActivityHolder.pendingDialog.
            ActivityHolder.pendingDialog = new SplashPrivacyDialog(privacyDialog);
        }
        // 设置需要展示桌面快捷方式
        SharedPrefs.putBoolean("sp_need_show_shortcut_in_main", true, null);

        // Real screen size comes from getRealSize, falls back to getRealMetrics, and, if either
        // side is still 0 or less, to the display's width and height.
        Display display = getWindowManager().getDefaultDisplay();
        int[] res = new int[2];
        try {
            final Point screenRealRes = new Point();
            display.getRealSize(screenRealRes);
            res[0] = screenRealRes.x;
            res[1] = screenRealRes.y;
        } catch (Throwable ignore) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                res[0] = dm.widthPixels;
                res[1] = dm.heightPixels;
            } catch (Throwable t) {
                Logger.debug("Screen Resolution", res[0] + " * " + res[1]);
            }
        }
        if (res[0] <= 0 || res[1] <= 0) {
            res[0] = getWindowManager().getDefaultDisplay().getWidth();
            res[1] = getWindowManager().getDefaultDisplay().getHeight();
        }


        EventTracker.getInstance().track("splash", "splash_show");
        // 第一次看见 splash 的时间
        if (SharedPrefs.getLong("sp_replaceiconhelper_splash_time", 0L) == 0L) {
            SharedPrefs.putLong("sp_replaceiconhelper_splash_time", System.currentTimeMillis(), null);
        }
        Logger.debug("hide_icon", StringUtils.newBuilder("preCheck:").append(SharedPrefs.getLong("sp_replaceiconhelper_splash_time", 0L)).toString());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending route so a destroyed activity does not try to route.
        AdLoadScheduler.handler.removeCallbacks(nextPageRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes Back so the user cannot leave the splash with it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The results and request code are not checked, so the flow continues whether or not the
     * permissions were granted. It shows the ad when agreed and launched normally, and otherwise
     * routes at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        onAfterSplash();
        ActivityHolder.clear();
        onBeforeSplash();
        clearNeedGuide();
        if (AppContext.isAgreed() && isNormalLaunch()) {
            showSplashAd();
        } else {
            AdLoadScheduler.handler.postDelayed(nextPageRunnable, 0);
        }
    }

    /**
     * True only until the first onResume of this instance, so the splash count below rises at most
     * once per activity.
     */
    public boolean firstResume = true;
    /**
     * Set on the first focus gain and never reset.
     */
    public boolean windowFocused = false;

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // 检查隐藏图标代码
            if (ReportManager.isEnabled()) {
                ReportManager reportManager = ReportManager.getInstance();
                ReportManager.Config config = reportManager.config;
                // The counter and the icon check run only when reporting is enabled, its config is
                // enabled and maxSplashCount is above zero.
                if (config.enabled && config.maxSplashCount > 0) {
                    SharedPrefs.putInt("sp_replaceiconhelper_splash_count", SharedPrefs.getInt("sp_replaceiconhelper_splash_count", 0) + 1, null);
                    reportManager.iconTask.check();
                }
            }
        }
        // 跳过启动页流程
        if (resumed) {
            // The pending route is removed and reposted with no delay, so it runs once and right
            // away.
            if (resumed) {
                AdLoadScheduler.handler.removeCallbacks(nextPageRunnable);
                // 立即执行 nextPage()
                AdLoadScheduler.handler.postDelayed(nextPageRunnable, 0);
            } else {
                resumed = true;
            }
        }
        resumed = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !windowFocused) {
            windowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * When agreed, launched normally and the guide flag is clear, it goes straight to
     * showSplashAd. Otherwise it asks for permissions only while the guide flag is set and the SDK
     * is at least M, and every other case goes to proceedAfterPrivacy. For example, with extended
     * permissions, Android 10 and later ask for storage and fine location, while older versions
     * also ask for phone state.
     */
    public static void requestPermissionsIfNeeded(final BaseSplashActivity activity) {
         if (!AppContext.isAgreed() || !activity.isNormalLaunch() || activity.isNeedGuide()) {
            // 新安装用户或者其他方式唤起，走正常权限申请流程
            if (activity.isNeedGuide() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (AppContext.config.isExtendedPermission()) {
                        permissions = new String[]{
                                // 图标替换时需要存储权限
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                // 定位权限
                                Manifest.permission.ACCESS_FINE_LOCATION
                        };
                    } else {
                        permissions = new String[]{
                                // 图标替换时需要存储权限
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        };
                    }
                } else {
                    if (AppContext.config.isExtendedPermission()) {
                        // android 9以及以下
                        permissions = new String[]{
                                // 图标替换时需要存储权限
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                // 定位权限
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE,
                        };
                    } else {
                        permissions = new String[]{
                                // 图标替换时需要存储权限
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        };
                    }
                }
                if (permissions.length > 0) {
                    // Only permissions not yet granted are requested, with request code 10016, and
                    // the answer arrives in onRequestPermissionsResult. If all are already
                    // granted, it proceeds without a request.
                    List<String> lackedPermissions = new ArrayList<>();
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            lackedPermissions.add(permission);
                        }
                    }
                    String[] lackedPermissionsArr = lackedPermissions.toArray(new String[0]);
                    if (lackedPermissionsArr.length > 0) {
                        ActivityCompat.requestPermissions(activity, lackedPermissionsArr, 10016);
                    } else {
                        ActivityHolder.clear();
                        activity.onBeforeSplash();
                        activity.proceedAfterPrivacy();
                    }
                } else {
                    ActivityHolder.clear();
                    activity.onBeforeSplash();
                    activity.proceedAfterPrivacy();
                }
            } else {
                ActivityHolder.clear();
                activity.onBeforeSplash();
                activity.proceedAfterPrivacy();
            }
        } else {
            ActivityHolder.clear();
            activity.onBeforeSplash();
            activity.onAfterSplash();
            activity.showSplashAd();
        }
    }

    /**
     * When agreed it shows the splash ad; otherwise it routes to the next page after 2000 ms.
     */
    public final void proceedAfterPrivacy() {
        onAfterSplash();
        clearNeedGuide();
        if (AppContext.isAgreed()) {
            showSplashAd();
        } else {
            AdLoadScheduler.handler.postDelayed(nextPageRunnable, 2000);
        }
    }

}
