package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Load listener of a feed request: the ad comes back as a one-item list.
 */
public class FeedListener implements AdListener<NativeLoadResult> {
    @Override
    public void onSuccess(NativeLoadResult ad) {
        onFeedAdLoad(Collections.singletonList(ad));
    }

    public void onFeedAdLoad(List<NativeLoadResult> ads) {
        Logger.log("ad_log", "feed loaded: " + ads);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("ad_log", "feed load error " + code + ": " + message);
    }
}
