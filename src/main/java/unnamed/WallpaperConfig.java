package unnamed;

import android.content.res.Resources;

import com.power.cjsddsx1o0n7.R;

/**
 * Switch of the live-wallpaper offer on the splash (setting splash_wallpaper_enabled) and the
 * wallpaper size, the screen's.
 */
public class WallpaperConfig {

    public boolean enabled;

    private WallpaperConfig() {
        enabled = AppContext.application.getResources().getBoolean(R.bool.splash_wallpaper_enabled);
    }

    public static WallpaperConfig getInstance() {
        return Holder.INSTANCE;
    }

    public static int getWallpaperWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getWallpaperHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static class Holder {
        public static final WallpaperConfig INSTANCE = new WallpaperConfig();
    }
}
