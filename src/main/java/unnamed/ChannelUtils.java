package unnamed;

/**
 * The build's distribution channel.
 */
public class ChannelUtils {
    public static String getChannel() {
        return AppContext.appInfo == null ? "" : AppContext.appInfo.channel;
    }
}
