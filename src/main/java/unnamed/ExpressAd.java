package unnamed;

import android.app.Activity;

/**
 * Express (template) ad: the SDK renders the whole view.
 */
public abstract class ExpressAd extends AdData {
    protected ExpressAd() {
        super("stream");
    }

    public abstract void attachTo(Activity activity);
}
