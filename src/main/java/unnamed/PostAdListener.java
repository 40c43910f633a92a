package unnamed;

import android.app.Activity;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.function.mm.ui.BaseGeneralPostActivity;

/**
 * Bound to one post activity. Most callbacks end by finishing it.
 */
public class PostAdListener extends AdBridgeLoader.AdLoadListener {
    public final BaseGeneralPostActivity activity;

    public PostAdListener(BaseGeneralPostActivity act) {
        activity = act;
    }

    @Override
    public void onAdClicked(AdData ad) {

        AdBridgeLoader loader = activity.postConfig.postLoader;
        if (loader != null) {
            loader.reportAdEvent(ad);
        }

        // A fake-clickable ad is paused, and a reload is queued on the shared scheduler. This
        // happens only when the post trigger is a PostPopTrigger.
        if (ad.isFakeClickable()) {
            Logger.log("general_ad", activity.triggerType, "reload ad");
            ad.onPause();
            AdTrigger post = ConfigManager.getInstance().getTrigger("post_trigger_key");
            if (post instanceof PostPopTrigger) {
                Logger.log("general_ad", activity.triggerType, "reload ad no head");
                AdBridgeLoader.reportDownloadHierarchy(null, ad);
                AdTrigger.scheduler.execute(new PostAdReloadTask((PostPopTrigger) post));
            }
        }
    }

    @Override
    public void onAdClosed(AdData ad) {
        Logger.log("general_ad", "post: ad closed");
        if (activity.postAdLoader != null) {
            activity.postAdLoader.onDestroy();
        }

        // A reward video is followed by a second ad on top. Any other outcome finishes the
        // activity.
        if ("reward_video".equals(ad.adTypeName)) {
            if (activity.postAd instanceof AdShowable) {
                BaseGeneralPostActivity.showAdOnTop(activity, (AdShowable) activity.postAd);
            } else if (activity.postAd instanceof FullScreenLoadResult) {
                FullScreenLoadResult fullScreenAd = (FullScreenLoadResult) activity.postAd;

                ((FullScreenAdImpl) fullScreenAd).showListener = new SecondAdShowListener(activity);
                Activity currentAct = ActivityHolder.getTopActivity();
                Logger.log("general_ad", "show second ad, top activity is null? " + (currentAct == null));

                // With no top activity the second ad is not shown, and the activity stays open.
                if (currentAct != null) {
                    fullScreenAd.show(currentAct);
                }
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }

    }

    @Override
    public void onAdExposed(AdData ad) {

        Logger.log("general_ad", "post: ad show");
        // Removed first so the timeout task cannot run for this activity once this callback has
        // begun.
        AdLoadScheduler.mainHandler.removeCallbacks(activity.timeoutTask);

        AdBridgeLoader loader = activity.postConfig.postLoader;
        if (loader != null) {
            loader.reportAdShow(ad);
        }

        if (ActivityHolder.getTopActivity() != activity) {
            activity.finish();
        }
        ConfigManager manager = ConfigManager.getInstance();
        boolean showIconName;
        // A hidden app icon wins over the showIconName setting.
        if (AppIconHelper.isIconHidden()) {
            showIconName = false;
            Logger.log("general_ad", "hide icon not show icon name");
        } else {
            showIconName = manager.showIconName;
        }
        if (showIconName) {
            ad.onLoaded();
        }

        if (AppRouter.Holder.instance.getSettings().isEnabled()) {
            ad.showAd(activity.triggerType);
        }
        if (ad.isRendered) {
            AdBridgeLoader.reportRefreshHierarchy(null, ad);
        }
        if (ActivityHolder.getTopActivity() != activity) {
            activity.finish();
        }
        if (ad instanceof AdResult) {
            BaseGeneralPostActivity.loadSecondAd(activity, ad);
        }
    }

    @Override
    public void onAdSkipped(AdData ad) {
        Logger.log("general_ad", "post: ad skip");
        if (activity.postAdLoader != null) {
            activity.postAdLoader.onDestroy();
        }
        activity.finish();
    }

    /**
     * Like the callback above, this destroys the loader before finishing, so no further loads
     * start from it.
     */
    @Override
    public void onAdError(AdData ad) {
        Logger.log("general_ad", "post: ad video error");
        if (activity.postAdLoader != null) {
            activity.postAdLoader.onDestroy();
        }
        activity.finish();
    }
}
