package unnamed;

/**
 * Whether this device was detected as cheating; then GroMore loads are skipped.
 */
public class CheatDetector {
    private static final CheatDetector INSTANCE = new CheatDetector();

    public volatile boolean detected;

    public static CheatDetector getInstance() {
        return INSTANCE;
    }
}
