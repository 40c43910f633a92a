package unnamed;

/**
 * Channel settings of this build, derived from AppContext.appInfo.
 */
public class AppEnvironment {

    public static final String MAIN_CHANNEL = "ch000";

    public final String channelId;
    /** Empty for app-store channels, which show the first-published logo on the splash. */
    public final String channelName;
    /** Name of the device-id SDK certificate asset, "<certPrefix>.cert.pem". */
    public final String certPrefix;
    public boolean extendedPermission = false;
    public boolean trackingEnabled = true;

    public AppEnvironment() {
        channelId = AppContext.appInfo == null ? MAIN_CHANNEL : AppContext.appInfo.channel;
        certPrefix = AppContext.appInfo == null ? "" : AppContext.appInfo.packageName;
        channelName = isStoreChannel() ? "" : channelId;
    }

    public boolean isMainChannel() {
        return MAIN_CHANNEL.equals(channelId);
    }

    public boolean isPresetChannel() {
        return channelId.startsWith("preset");
    }

    /** Named store channels; "chNNN" ids are promotion channels. */
    public boolean isStoreChannel() {
        return !channelId.startsWith("ch") && !isPresetChannel();
    }

    public boolean isExtendedPermission() {
        return extendedPermission;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }
}
