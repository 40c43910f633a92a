package unnamed;

/**
 * A page that decides about the hot-start splash itself.
 */
public interface InterstitialAware {

    /** True if coming to the foreground on this page must not open the splash. */
    boolean shouldSkipInterstitial();

    /** True if stopping this page stores the splash epoch. */
    boolean shouldRecordInterstitialTime();
}
