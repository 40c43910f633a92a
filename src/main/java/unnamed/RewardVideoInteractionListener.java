package unnamed;

import com.talrobex.ad.activity.AbsRewardVideoActivityNew;
import com.talrobex.battery.business.ad.DeepCleanVideoActivity;

/**
 * Play events of the reward video shown by AbsRewardVideoActivityNew. A reward unlocks (1000), the
 * close finishes the page, a play error reports failure.
 */
public class RewardVideoInteractionListener {
    public final AbsRewardVideoActivityNew activity;

    public RewardVideoInteractionListener(AbsRewardVideoActivityNew activity) {
        this.activity = activity;
    }

    public void onAdShow(AdData ad) {
        activity.rewardAd = ad;
        activity.rewardState = 0;
    }

    public void onAdClick(AdData ad) {
    }

    public void onReward(AdData ad) {
        activity.rewardState = 1;
        ((DeepCleanVideoActivity) activity).resultCode = 1000;
    }

    public void onVideoComplete(AdData ad) {
    }

    public void onAdClose(AdData ad) {
        activity.rewardAd = ad;
        AdLoadScheduler.mainHandler.post(activity.showAdRunnable);
    }

    public void onVideoError(AdData ad, String msg) {
        activity.onRewardPlayError(ad, msg);
    }
}
