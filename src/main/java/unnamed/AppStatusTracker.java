/*
 * Tracks whether the app is in the foreground by counting started activities through an
 * ActivityLifecycleCallbacks object built in the constructor, and reacts to each transition. When
 * the count rises from zero, it may open the splash page, limited by a saved timestamp and the ad
 * config interval, and it restarts background services once per process. When the count falls to
 * zero, it records leave and splash times and keyguard state, and it flushes pending statistics.
 * The callbacks act only after lifecycleCallbacks is registered with the Application. Other code
 * reads the public state through getInstance().
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrobex.battery.SplashActivity;
import com.talrobex.battery.application.BatteryApplication;
import com.talrobex.battery.business.battery.BatteryPowerService;
import com.talrobex.battery.business.lockscreen.page.BaseLockActivity;
import com.talrobex.battery.business.service.TalrobexService;
import com.talrobex.function.battery.BaseBatteryPowerService;
import com.talrobex.function.mm.ui.BaseGeneralPostActivity;
import com.talrobex.function.watchdog.keepalive.OnePixelActivity;
import com.talrobex.function.watchdog.keepalive.PlayMusicService;
import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;
import com.talrobex.newbattery.service.OptCoreService;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用于跟踪应用在前台 （用于是否加载广告）
 */
public class AppStatusTracker {

  /**
   * Single shared tracker, created lazily by getInstance().
   */
  public static AppStatusTracker instance;
  /**
   * Set to true when the started count reaches zero while ActivityHolder still reports the app as
   * not in the background. It is cleared when the app really goes to the background.
   */
  public boolean isInBackgroundLock;
  /**
   * Keyguard state captured when the app goes to the background. It is forced to true in the
   * not-in-background branch and falls back to false if the keyguard query throws.
   */
  public boolean isKeyguardLocked;
  /**
   * Set to the current time when a resumed activity is neither the one-pixel page nor a lock page,
   * and reset to -1 when such an activity's stop sends the app to the background. The persisted
   * "last_leave_time_key" is handled the other way round: -1 on resume and the current time on
   * leave.
   */
  public long lastLeaveTime;

  /**
   * Weak references to each created activity, so this list does not keep finished activities
   * alive. An entry is removed when its activity is destroyed, and finishAllActivities empties the
   * list.
   */
  public List<WeakReference<Activity>> activities = new ArrayList<>();
  /**
   * Set to true on any resume and to false when the started count drops to zero.
   * onActivityDestroyed flushes statistics only while this is false.
   */
  public boolean isForeground;
  /**
   * Number of started but not yet stopped activities. The move from 0 to 1 runs the
   * return-to-foreground logic, and the move back to 0 runs the leave logic.
   */
  public int activityCount;
  /**
   * Most recently created activity. It is cleared only when that same instance is destroyed.
   */
  public WeakReference<Activity> currentActivity;
  public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
  /**
   * Read from AppContext.application when the tracker is constructed, so the application must be
   * set before getInstance() is first called.
   */
  public final KeyguardManager keyguardManager =
      (KeyguardManager) AppContext.application.getSystemService(Context.KEYGUARD_SERVICE);

  public AppStatusTracker() {
    Logger.debug("AppStatusTracker", "create AppStatusTracker instance .");
    // On a freshly constructed instance this field is always null, so each tracker builds its
    // callbacks exactly once.
    if (lifecycleCallbacks == null) {
      Logger.debug("AppStatusTracker",
          "create AppStatusTracker instance then create lifecycleCallbacks.");
      lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
          currentActivity = new WeakReference<>(activity);
          log(AppStatusTracker.this, activity.getClass().getSimpleName(), "onActivityCreated()");
          // The push agent is told about app start only when push is enabled in PushSettings.
          if (PushSettings.enabled) {
            PushAgent.getInstance(AppContext.application).onAppStart();
          }

          activities.add(new WeakReference<>(activity));

          // On newer Android, startService can throw when the app may not start background
          // services. The exception is printed so activity creation still completes.
          try {
            AppContext.application.startService(
                new Intent(AppContext.application, OptCoreService.class));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onActivityStarted(Activity activity) {
          // Only the first activity to start after all others stopped (count 0) opens the splash
          // or starts services. Starts from one activity to another skip this block.
          if (activityCount == 0) {
            long lastInterstitialEpoch =
                SharedPrefs.getLong("last_interstitial_splash_epoch", 0L);
            final long interstitialIntervalMillis =
                TimeUnit.SECONDS.toMillis(AdCacheManager.instance.config.splashIntervalSeconds);
            // Example: with splashIntervalSeconds 30 and a splash epoch saved 45,000 ms ago,
            // 45,000 > 30,000, so intervalPassed is true. A missing key reads as 0, so the check
            // passes unless the interval exceeds the current epoch time.
            final boolean intervalPassed =
                System.currentTimeMillis() - lastInterstitialEpoch > interstitialIntervalMillis;
            // An activity can opt out by implementing InterstitialAware and returning true from
            // shouldSkipInterstitial().
            boolean skipInterstitial =
                activity instanceof InterstitialAware
                    && ((InterstitialAware) activity).shouldSkipInterstitial();
            // Permission, one-pixel and general-post pages never trigger the splash.
            boolean excludedActivity = activity instanceof AbsOneKeyPermissionActivity
                || activity instanceof OnePixelActivity
                || activity instanceof BaseGeneralPostActivity;
            Logger.debug("AppStatusTracker:",
                "interstitial timeouted:" + intervalPassed + "  name: " + activity.getClass().getName()
                    + " skipInterstitial: " + skipInterstitial + " blackList:"+ excludedActivity);
            if (intervalPassed && !skipInterstitial && !excludedActivity) {
              // The splash is also held back when the top activity's class name contains one of
              // several ad SDK package prefixes, or when ActivityHolder reports the splash as
              // blocked.
              final Activity topActivity = ActivityHolder.getTopActivity();
              boolean adSdkOnTop = false;
              if (null != topActivity) {
                final String className = topActivity.getClass().getName();

                // 广告SDK的页面在最上层时不打开启动页
                if (!TextUtils.isEmpty(className) && (className.contains("com.cmcm") ||
                    className.contains("com.bytedance") || className.contains("com.qq") ||
                    className.contains("com.ksad") || className.contains("com.kwad") ||
                    className.contains("com.kwai") || className.contains("com.tencent"))) {
                  adSdkOnTop = true;
                }
              }

              if (!adSdkOnTop && !ActivityHolder.isSplashBlocked()) {
                Logger.debug("AppStatusTracker:", "打开启动页");
                activity.startActivity(SplashActivity.createIntent(true));
              }
            }

            // Services are restarted only on Android O and later, and only after privacy
            // acceptance. Comparing the pid with ServiceStarter.lastPid makes this run once per
            // process, because a new process has a new pid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && BatteryApplication.hasAcceptedPrivacy()) {
              long currentPid = android.os.Process.myPid();
              if (currentPid != ServiceStarter.lastPid) {
                Logger.debug("StartService", "app in foreground start all service");
                if (BaseBatteryPowerService.isEnabled()) {
                  ServiceStarter.start(BatteryPowerService.createIntent(101));
                }
                if (ViewUtils.isServiceEnabled()) {
                  ServiceStarter.start(TalrobexService.createIntent());
                }
                if (SharedPrefs.getBoolean("silence_music", false, "daemon_config_file")) {
                  ServiceStarter.start(PlayMusicService.createIntent(AppContext.application));
                }
                ServiceStarter.lastPid = currentPid;
              }
            }
          }

          // The count is incremented after the zero check, so that check sees the count from
          // before this start.
          ++activityCount;

          log(AppStatusTracker.this, activity.getClass().getSimpleName(),
              "interstitial onActivityStarted() allActivity:" + activityCount + " activity:"
                  + activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
          log(AppStatusTracker.this, activity.getClass().getSimpleName(),
              "onActivityResumed() ==>current:allActivity:" + activityCount);
          if (AppContext.config.isTrackingEnabled() && BatteryApplication.hasAcceptedPrivacy()) {
            String name = activity.getClass().getName();
            int hashcode = activity.hashCode();
            if (PageTrackerHolder.tracker != null) {
              PageTracker tracker = PageTrackerHolder.tracker;
              // Builds a fresh current page with the previous referrer. remove() returns true when
              // this activity's hash was stored in restoredHashes, giving newEnter 0; the hash is
              // dropped, so a later resume of the same instance gives 1.
              PageTracker.currentPage = PageTracker.createPage(name, "",
                  System.currentTimeMillis(), PageTracker.referrer);
              PageTracker.currentPage.newEnter = !PageTracker.restoredHashes.remove(hashcode) ? 1 : 0;
              PageReporter reporter = tracker.reporter;
              if (reporter != null && PageTracker.autoReport) {
                reporter.report(true);
              }
            }
          }

          isForeground = true;

          // The one-pixel page does not count as the user returning. Lock pages reset the
          // persisted leave time but leave lastLeaveTime alone.
          if (!(activity instanceof OnePixelActivity)) {
            SharedPrefs.putLong("last_leave_time_key", -1L, null);

            if (!(activity instanceof BaseLockActivity)) {
              AppStatusTracker.this.lastLeaveTime = System.currentTimeMillis();
            }
          }

          // OptCoreService is started again whenever its state file is missing.
          if (!OptCoreService.getStateFile().exists()) {
            try {
              AppContext.application.startService(
                  new Intent(AppContext.application, OptCoreService.class));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        @Override
        public void onActivityPaused(Activity activity) {
          log(AppStatusTracker.this, activity.getClass().getSimpleName(), "onActivityPaused()");
          if (AppContext.config.isTrackingEnabled() && BatteryApplication.hasAcceptedPrivacy()) {
            if (PageTrackerHolder.tracker != null) {
              PageTrackerHolder.tracker.onActivityPaused(null);
            }
          }
        }

        @Override
        public void onActivityStopped(Activity activity) {
          // The count is decremented first, so the zero checks below see the count after this
          // stop.
          --activityCount;
          Logger.debug("AppStatusTracker", activity.getClass().getSimpleName(), "onActivityStopped() allActivity:" + activityCount);
          // && binds tighter than ||, so the splash epoch is saved either when an
          // InterstitialAware activity asks for it or whenever the last started activity stops.
          // That timestamp feeds the interval check in onActivityStarted.
          if (activity instanceof InterstitialAware
              && ((InterstitialAware) activity).shouldRecordInterstitialTime()
              || activityCount == 0) {
            SharedPrefs.putLong("last_interstitial_splash_epoch", System.currentTimeMillis(), null);
          }

          if (activityCount == 0) {
            boolean appInBackground = ActivityHolder.isAppInBackground(AppContext.application);
            if (appInBackground) {
              long currentTime = System.currentTimeMillis();

              if (!(activity instanceof OnePixelActivity)) {
                SharedPrefs.putLong("last_leave_time_key", currentTime, null);

                if (!(activity instanceof BaseLockActivity)) {
                  AppStatusTracker.this.lastLeaveTime = -1L;
                }
              }

              AppStatusTracker.this.isInBackgroundLock = false;

              if (!(activity instanceof BaseLockActivity)) {
                try {
                  // inKeyguardRestrictedInputMode() reports whether the lock screen is restricting
                  // input. Lock pages skip the query and keep the previous value.
                  AppStatusTracker.this.isKeyguardLocked =
                      AppStatusTracker.this.keyguardManager.inKeyguardRestrictedInputMode();
                  Logger.info("open_splash", "inKeyguardRestrictedInputMode = "
                          + AppStatusTracker.this.isKeyguardLocked);
                } catch (Exception e) {
                  e.printStackTrace();
                  AppStatusTracker.this.isKeyguardLocked = false;
                }
              }
            } else {
              if (!(activity instanceof OnePixelActivity)) {
                AppStatusTracker.this.isInBackgroundLock = true;
                AppStatusTracker.this.isKeyguardLocked = true;
              }
            }
            // Pending events are flushed on the thread pool only when the queue has any.
            // StatManager is flushed every time the count reaches zero.
            AppStatusTracker.this.isForeground = false;
            PendingEventQueue queue = PendingEventQueue.Holder.INSTANCE;
            if (!queue.pendingEvents.isEmpty()) {
              ThreadPool.execute(new FlushTask(queue));
            }
            StatManager.getInstance().flush();
          }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
          log(AppStatusTracker.this, activity.getClass().getSimpleName(),
              "onActivitySaveInstanceState()");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          // Cleared only if it still points at the destroyed instance, so a newer current activity
          // is kept.
          if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
          }
          log(AppStatusTracker.this, activity.getClass().getSimpleName(), "onActivityDestroyed()");

          // While in the background, each destroy flushes pending events, because no later stop
          // may come to do it.
          if (!isForeground) {
            PendingEventQueue queue = PendingEventQueue.Holder.INSTANCE;
            if (!queue.pendingEvents.isEmpty()) {
              ThreadPool.execute(new FlushTask(queue));
            }
            StatManager.getInstance().flush();
          }

          Iterator<WeakReference<Activity>> iterator = activities.iterator();
          while (iterator.hasNext()) {
            WeakReference<Activity> weakRef = iterator.next();
            if (weakRef != null && weakRef.get() != null) {
              // Only the destroyed instance is removed; other live instances of its class stay.
              if (weakRef.get() == activity) {
                iterator.remove();
              }
            }
          }
        }
      };
    }
  }

  /**
   * The second null check inside the lock keeps two threads that both saw null from creating two
   * trackers.
   */
  public static AppStatusTracker getInstance() {
    if (instance == null) {
      synchronized (AppStatusTracker.class) {
        if (instance == null) {
          instance = new AppStatusTracker();
        }
      }
    }
    return instance;
  }

  /**
   * Writes params under the AppStatusTracker tag. The tracker argument is not read.
   */
  public static void log(AppStatusTracker tracker, Object... params) {
    Logger.debug("AppStatusTracker", params);
  }

  /**
   * 关闭所有
   */
  public void finishAllActivities() {
    // Finishes each activity that is still reachable and removes every entry, including those
    // whose referent is gone. Exceptions from finish() are swallowed so that the remaining
    // activities still get finished.
    for (Iterator<WeakReference<Activity>> iterator = activities.iterator(); iterator.hasNext();) {
      WeakReference<Activity> activityRef = iterator.next();
      if (null != activityRef) {
        try {
          if (null != activityRef.get()) {
            activityRef.get().finish();
          }
        } catch (Exception e) {
        }
      }
      iterator.remove();
    }
  }
}
