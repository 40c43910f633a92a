/*
 * Pairs a channel name with the app version for the activation stat.
 */
package unnamed;

/**
 * Parameters of the channel activation stat.
 */
public class StatParams {

    public String channel;
    public int version;

    public static StatParams forChannel(String channel) {
        StatParams params = new StatParams();
        params.channel = channel;
        // Version is 0 while the app info is not yet set.
        params.version = AppContext.appInfo == null ? 0 : AppContext.appInfo.version;
        return params;
    }
}
