package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Load listener of a full-screen video request: the ad comes back as a one-item list.
 */
public class FullScreenVideoListener implements AdListener<FullScreenLoadResult> {
    @Override
    public void onSuccess(FullScreenLoadResult ad) {
        onFullScreenVideoAdLoad(Collections.singletonList(ad));
    }

    public void onFullScreenVideoAdLoad(List<FullScreenLoadResult> ads) {
        Logger.log("ad_log", "full screen video loaded: " + ads);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("ad_log", "full screen video load error " + code + ": " + message);
    }
}
