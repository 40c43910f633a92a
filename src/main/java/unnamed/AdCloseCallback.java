package unnamed;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;

/**
 * Set on the second ad that the post page shows on top: when that ad is gone (closed or failed to
 * show), the page closes.
 */
public class AdCloseCallback {
    public final BaseGeneralPostActivity activity;

    public AdCloseCallback(BaseGeneralPostActivity activity) {
        this.activity = activity;
    }

    public void onAdClose(AdData ad) {
        Logger.log("general_ad", "post: second ad closed");
        activity.finish();
    }
}
