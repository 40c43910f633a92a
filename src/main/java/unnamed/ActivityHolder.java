package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.talrobex.function.splash.BaseSplashActivity;

import java.util.List;

/**
 * Activity stack queries, the pending privacy dialog of the splash, preconditions and the pop-ad
 * trigger stats.
 */
public class ActivityHolder {

    /** Privacy dialog of the splash waiting for an answer. */
    public static SplashPrivacyDialog pendingDialog;

    public static Activity getTopActivity() {
        return ActivityTracker.INSTANCE.getTop();
    }

    /** True while a splash page is alive (starting or shown), so no other splash is opened. */
    public static boolean isSplashBlocked() {
        for (Activity a : ActivityTracker.INSTANCE.getActivities()) {
            if (a instanceof BaseSplashActivity) {
                return true;
            }
        }
        return false;
    }

    /** True when no activity is started and the process is not in the foreground. */
    public static boolean isAppInBackground(Context context) {
        if (ActivityTracker.INSTANCE.startedCount > 0) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** Puts the page on top of the tracked stack. */
    public static void register(Activity activity) {
        ActivityTracker.INSTANCE.moveToTop(activity);
    }

    public static <T> T checkNotNull(T value, String msg) {
        if (value == null) {
            throw new NullPointerException(msg);
        }
        return value;
    }

    /** Drops the pending privacy dialog once the privacy question is settled. */
    public static void clear() {
        pendingDialog = null;
    }

    /** Stat key of a pop-ad trigger. */
    public static String getHierarchyKey(String trigger) {
        return "general_ad_" + trigger;
    }

    public static void reportPageShow(String trigger, String menu) {
        EventTracker.getInstance().track(getHierarchyKey(trigger), menu);
    }

    public static void logEvent(String triggerKey, String event) {
        Logger.log("general_ad", triggerKey, event);
        EventTracker.getInstance().track(getHierarchyKey(triggerKey), event);
    }

    /** A trigger condition event; "pre_" marks a check before the ad, logOnly skips the stat. */
    public static void logCondition(String key, String event, boolean pre, boolean logOnly) {
        String action = pre ? "pre_" + event : event;
        Logger.log("general_ad", key, action);
        if (!logOnly) {
            EventTracker.getInstance().track(getHierarchyKey(key), action);
        }
    }
}
