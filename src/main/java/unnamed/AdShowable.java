/*
 * show forwards to the subclass's showAd; each subclass passes its own type name to AdData.
 */
package unnamed;

import android.app.Activity;

/**
 * Interstitial ad.
 */
public abstract class AdShowable extends AdData {
    protected AdShowable(String adTypeName) {
        super(adTypeName);
    }

    public abstract void showAd(Activity activity);

    public void show(Activity activity) {
        showAd(activity);
    }
}
