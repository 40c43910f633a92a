/*
 * Fixes the full-screen video ad type name; subclasses supply how the ad is shown.
 */
package unnamed;

import android.app.Activity;

/**
 * Full-screen video ad.
 */
public abstract class FullScreenLoadResult extends AdData {
    protected FullScreenLoadResult() {
        super("full_screen_video_ad");
    }

    public abstract void show(Activity activity);
}
