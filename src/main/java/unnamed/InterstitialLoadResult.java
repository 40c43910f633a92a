package unnamed;

/**
 * Interstitial ad as a loader hands it back.
 */
public abstract class InterstitialLoadResult extends AdShowable {
    protected InterstitialLoadResult(String adTypeName) {
        super(adTypeName);
    }
}
