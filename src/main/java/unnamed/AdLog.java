package unnamed;

/**
 * Log entry of the ad cache; goes to Logger.
 */
public class AdLog {
    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void print(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }
}
