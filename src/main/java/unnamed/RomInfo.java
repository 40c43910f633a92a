package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

import com.talrobex.function.watchdog.wallpaper.CWallpaperService;

/**
 * ROM and system-page helpers.
 */
public class RomInfo {

    /** Whether the ROM is MIUI 12; null until SystemSettingsController has read it. */
    public static Boolean isMiuiV12;

    /** True when the app's own live wallpaper is the current wallpaper. */
    public static boolean isLiveWallpaperActive(Context context) {
        try {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            return info != null && context.getPackageName().equals(info.getPackageName())
                    && CWallpaperService.class.getName().equals(info.getServiceName());
        } catch (Throwable e) {
            Logger.error("rom_info", e);
            return false;
        }
    }

    /** Starts the page; false when no page takes the intent or the start fails. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("rom_info", e);
            return false;
        }
    }
}
