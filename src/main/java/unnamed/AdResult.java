/*
 * Fixes the AdData type name for reward videos; subclasses supply show.
 */
package unnamed;

import android.app.Activity;

/**
 * Reward video ad.
 */
public abstract class AdResult extends AdData {
    protected AdResult() {
        super("reward_video");
    }

    public abstract void show(Activity activity);
}
