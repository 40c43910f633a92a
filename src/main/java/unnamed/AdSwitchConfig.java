package unnamed;

/**
 * Switches of the tab-switch interstitial: pre-ads per day and whether a second (post)
 * interstitial follows the first.
 */
public class AdSwitchConfig {
    /**
     * 1 = double interstitial on.
     */
    public int interstitialDouble;
    public int tabAdCount = 3;

    public boolean isInterstitialDoubleEnabled() {
        return interstitialDouble == 1;
    }

    public static class Holder {
        public static final AdSwitchConfig INSTANCE = new AdSwitchConfig();
    }
}
