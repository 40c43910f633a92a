package unnamed;

import android.content.res.Resources;

public class ScreenUtils {
    /** Pixels per dp of the screen. */
    public static float dpScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
