package unnamed;

/**
 * Ad matching: when enabled, positions whose match flag is on load only once the match is ready.
 */
public class AdMatchHelper {
    public static volatile boolean enabled;
    public static volatile boolean matched;

    public static boolean isMatchReady() {
        return matched;
    }
}
