package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Load listener of a reward video request: the ad comes back as a one-item list.
 */
public class RewardVideoListener implements AdListener<AdResult> {
    @Override
    public void onSuccess(AdResult ad) {
        onRewardVideoAdLoad(Collections.singletonList(ad));
    }

    public void onRewardVideoAdLoad(List<AdResult> ads) {
        Logger.log("ad_log", "reward video loaded: " + ads);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("ad_log", "reward video load error " + code + ": " + message);
    }
}
