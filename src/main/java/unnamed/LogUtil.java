package unnamed;

/**
 * Log entry of the ad config code; goes to Logger.
 */
public class LogUtil {
    public static void log(String tag, Object... msgs) {
        Logger.log(tag, msgs);
    }
}
