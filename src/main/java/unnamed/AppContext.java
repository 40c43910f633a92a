package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrobex.battery.application.BatteryApplication;

import java.util.UUID;

/**
 * Process-wide globals, set up by BatteryApplication and AppInitializer.attach.
 */
public class AppContext {

    public static Application application;
    /** The application context; AppInitializer.attach sets it to the application. */
    public static Context context;
    public static AppInfo appInfo;
    public static ValueFunction<Void, String> oaidProvider;
    public static AppEnvironment config;
    public static final RomConfig romConfig = new RomConfig();
    public static final FeatureConfig featureConfig = new FeatureConfig();
    public static final DeviceInfo deviceInfo = new DeviceInfo();
    /** Created lazily on the main looper by its first user. */
    public static Handler mainHandler;

    public static boolean isAgreed() {
        return BatteryApplication.hasAcceptedPrivacy();
    }

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void showToast(int resId) {
        Toast.makeText(application, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stat name of a function page type, e.g. 5 gives "phone_boost", or "phone_boost_result" for
     * its result page. Unknown types give "".
     */
    public static String getPageName(int pageType, boolean resultPage) {
        String name;
        switch (pageType) {
            case 1: name = "trash_clean"; break;
            case 3: name = "wx_clean"; break;
            case 4: name = "notification_clean"; break;
            case 5: name = "phone_boost"; break;
            case 6: name = "cooling"; break;
            case 7: name = "deep_clean"; break;
            case 13: name = "power_saving"; break;
            case 14: name = "apk_clean"; break;
            default: return "";
        }
        return resultPage ? name + "_result" : name;
    }

    /** Function switch (1 = on) from the remote config stored in prefs, off by default. */
    public static int getSwitch(int function) {
        return SharedPrefs.getInt("function_switch_" + function, 0);
    }

    /**
     * Deletes one trash item: the file or folder at path when deleteFile, and the package's
     * external data folder when deleteData.
     */
    public static void deleteTrash(String path, String packageName, boolean deleteFile, boolean deleteData) {
        if (deleteFile && !TextUtils.isEmpty(path)) {
            deleteRecursively(new java.io.File(path));
        }
        if (deleteData && !TextUtils.isEmpty(packageName)) {
            deleteRecursively(new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                    "Android/data/" + packageName));
        }
    }

    private static void deleteRecursively(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static class RomConfig {
        /** Whether the ROM offers live wallpapers, so the live wallpaper picker can be tried. */
        public boolean isSupported() {
            return application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
        }
    }

    public static class FeatureConfig {
        public boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class DeviceInfo {
        public boolean isMiui() {
            return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "redmi".equalsIgnoreCase(Build.BRAND);
        }

        /** The device's ANDROID_ID. */
        public String getMid() {
            String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        /** An id made once per install and kept in prefs. */
        public String getMid2() {
            String mid2 = SharedPrefs.get("sp_device_mid2");
            if (TextUtils.isEmpty(mid2)) {
                mid2 = UUID.randomUUID().toString().replace("-", "");
                SharedPrefs.put("sp_device_mid2", mid2, null);
            }
            return mid2;
        }
    }
}
