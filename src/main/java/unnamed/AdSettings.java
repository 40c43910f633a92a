package unnamed;

/**
 * Local ad settings; biddingOff turns bidding off in a limited environment.
 */
public class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    public volatile boolean biddingOff;

    public static AdSettings getInstance() {
        return INSTANCE;
    }
}
