package unnamed;

/**
 * Switch for serving substitute ad units (CheatAds) to users judged as cheating.
 */
public class CheatConfig {
    private static final CheatConfig INSTANCE = new CheatConfig();

    public volatile boolean enabled;

    public static CheatConfig getInstance() {
        return INSTANCE;
    }
}
