/*
 * Runs a repeating check on the main looper. start posts checkTask, which reads the sticky battery
 * broadcast and the memory info, may post a temperature or RAM notification on one shared channel,
 * and then reschedules itself. Each alert has a fixed notification id, so a repeated alert
 * replaces the earlier one instead of stacking.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.power.cjsddsx1o0n7.R;

/**
 * Checks the battery temperature and the RAM use every config.intervalTime minutes and posts a
 * local notification when one is at or over its threshold.
 */
public class LocalPushManager {
    public static final String CHANNEL_ID = "local_push";
    public static final int ID_TEMP = 1001;
    public static final int ID_RAM = 1002;

    public static PushConfig config = new PushConfig();
    public static boolean initialized;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            check(AppContext.context);
            // Waits at least one minute: an intervalTime of 0 or less still gives 60000 ms. The
            // next run is scheduled only after this check has finished.
            handler.postDelayed(this, Math.max(1, config.intervalTime) * 60_000L);
        }
    };

    public static void start() {
        // Removing any pending run first keeps a single chain alive when start is called again.
        handler.removeCallbacks(checkTask);
        handler.post(checkTask);
    }

    public static void check(Context context) {
        // With a null receiver, registerReceiver registers nothing and returns the last sticky
        // battery intent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The extra is in tenths of a degree: 385 becomes 38 after integer division. A missing
        // battery intent gives 0.
        int temp = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        if (temp >= config.criticalTemp) {
            notify(context, ID_TEMP, config.tempStyle);
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Used share of total RAM: 6 GB total with 1.5 GB available gives 75.0. A total of zero or
        // less gives 0.
        double usedPercent = info.totalMem <= 0 ? 0 : 100.0 * (info.totalMem - info.availMem) / info.totalMem;
        // The RAM alert also needs the user setting to be on; the temperature alert does not.
        if (SettingsPrefs.isRamPushOpen() && usedPercent >= config.criticalRam) {
            notify(context, ID_RAM, config.ramStyle);
        }
    }

    public static void notify(Context context, int id, PushConfig.Style style) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26. Creating the same channel id on every notify only
            // updates the existing channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // The notification id doubles as the request code, so the two alerts keep separate
            // pending intents.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle(TextUtils.isEmpty(style.title) ? context.getString(style.defaultTitle) : style.title)
                .setContentText(TextUtils.isEmpty(style.content) ? context.getString(style.defaultContent) : style.content);
        nm.notify(id, builder.build());
    }
}
