package unnamed;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;

/**
 * Load callback of the post page's loader: without a post ad there is nothing to show, so the page
 * closes.
 */
public class PostAdCloseListener implements AdListener<AdData> {
    public final BaseGeneralPostActivity activity;

    public PostAdCloseListener(BaseGeneralPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AdData ad) {
        Logger.log("general_ad", "post: ad loaded " + ad.adTypeName);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("general_ad", "post: no ad " + code);
        activity.finish();
    }
}
