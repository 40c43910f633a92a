package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Splash ad, shown into a container of the splash page.
 */
public abstract class SplashLoadResult extends AdData {
    protected SplashLoadResult() {
        super("splash");
    }

    public abstract void show(Activity activity, ViewGroup container);
}
