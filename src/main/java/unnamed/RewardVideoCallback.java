package unnamed;

/**
 * Asked by the reward wrapper when it plays a video for the page that implements it.
 */
public interface RewardVideoCallback {
    boolean isMuted();

    boolean canSkipAd();
}
